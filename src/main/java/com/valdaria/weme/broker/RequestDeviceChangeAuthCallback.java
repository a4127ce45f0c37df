/*
 * Answers a device change request started by RequestDeviceChangeHandler. Each
 * onRequestDeviceChange call sends one reply string, built for the stored uri and requestId, to
 * the broker callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmDeviceAuth.WmDeviceChangeRequestCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

import org.a.a.d;

class RequestDeviceChangeAuthCallback implements WmDeviceChangeRequestCallback {

	final RequestDeviceChangeHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	RequestDeviceChangeAuthCallback(RequestDeviceChangeHandler outer, WmInterfaceBrokerCallback callback, String uri,
		String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void onRequestDeviceChange(WmError error, WmAuthData authData) {
		String responseString;
		// Results are attached only when the call succeeded and authData is present, so a success
		// with null authData falls to the error-only reply. Both branches use
		// makeResponseJSONString, so the error object shapes the reply even on success.
		if (error.isSuccess() && authData != null) {
			d results = new d();
			results.put("authData", authData.getAuthDataMap());
			responseString = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error, results);
		} else {
			responseString = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error);
		}

		callback.onResponse(responseString);
	}
}
