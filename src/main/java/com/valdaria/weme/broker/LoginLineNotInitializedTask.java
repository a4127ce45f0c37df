/*
 * Runnable that LoginLineHandler posts when WmCore has no instance. When it runs, it sends the
 * not-initialized error for the stored uri and requestId, so the caller can match the reply to its
 * request.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class LoginLineNotInitializedTask implements Runnable {

	final LoginLineHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	LoginLineNotInitializedTask(LoginLineHandler outer, WmInterfaceBrokerCallback callback, String uri, String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId));
	}
}
