/*
 * Relays the outcome of WmDeviceAuth.requestDeviceLink to the broker. OnRequestDeviceLink builds a
 * reply from the error alone for the stored uri and requestId and passes it to the broker
 * callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmDeviceAuth.WmRequestDeviceLinkCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class RequestDeviceLinkCallback implements WmRequestDeviceLinkCallback {

	final RequestDeviceLinkHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	RequestDeviceLinkCallback(RequestDeviceLinkHandler outer, WmInterfaceBrokerCallback callback, String uri,
		String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void OnRequestDeviceLink(WmError error) {
		callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
	}
}
