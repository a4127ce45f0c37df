/*
 * Relays the outcome of a key-based WmDeviceAuth.requestDeviceChange to the broker.
 * OnRequestDeviceChange builds a reply from the error alone for the stored uri and requestId and
 * passes it to the broker callback, with no result values.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmDeviceAuth.WmRequestDeviceChangeCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class RequestDeviceChangeByKeyCallback implements WmRequestDeviceChangeCallback {

	final RequestDeviceChangeByKeyHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	RequestDeviceChangeByKeyCallback(RequestDeviceChangeByKeyHandler outer, WmInterfaceBrokerCallback callback,
		String uri, String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void OnRequestDeviceChange(WmError error) {
		callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
	}
}
