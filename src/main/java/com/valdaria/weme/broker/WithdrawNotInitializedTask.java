/*
 * Runnable that WithdrawHandler posts when WmCore has no instance. When it runs, it sends the
 * not-initialized error for the stored uri and reqeustId to the broker callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class WithdrawNotInitializedTask implements Runnable {

	final WithdrawHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String reqeustId;

	WithdrawNotInitializedTask(WithdrawHandler outer, WmInterfaceBrokerCallback callback, String uri, String reqeustId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.reqeustId = reqeustId;
	}

	@Override
	public void run() {
		callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(uri, reqeustId));
	}
}
