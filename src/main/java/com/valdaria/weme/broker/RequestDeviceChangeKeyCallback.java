/*
 * Answers a request for a device change key. RequestDeviceChangeKeyHandler creates it with the
 * request's uri and requestId, and the key callback sends one reply string to the broker callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmDeviceAuth.WmRequestDeviceChangeKeyCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

import org.a.a.d;

class RequestDeviceChangeKeyCallback implements WmRequestDeviceChangeKeyCallback {

	final RequestDeviceChangeKeyHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	RequestDeviceChangeKeyCallback(RequestDeviceChangeKeyHandler outer, WmInterfaceBrokerCallback callback,
		String uri, String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void onRequestDeviceChageKey(WmError error, String loginId, String displayId, String deviceChangeKey, Long expireTime) {
		String responseString;

		// On success only deviceChangeKey and expireTime are put into results; loginId and
		// displayId do not appear in the reply. A failure builds the reply from the error alone.
		if (error.isSuccess()) {
			d results = new d();
			results.put("deviceChangeKey", deviceChangeKey);
			results.put("expireTime", expireTime);
			responseString = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error, results);
		} else {
			responseString = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error);
		}

		callback.onResponse(responseString);
	}
}
