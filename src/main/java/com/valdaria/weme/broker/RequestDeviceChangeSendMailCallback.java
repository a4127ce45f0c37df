/*
 * Relays the outcome of WmDeviceAuth.requestDeviceChangeSendMail to the broker.
 * OnRequestDeviceChangeSendMail builds a reply from the error alone for the stored uri and
 * requestId and passes it to the broker callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmDeviceAuth.WmRequestDeviceChangeSendMailCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class RequestDeviceChangeSendMailCallback implements WmRequestDeviceChangeSendMailCallback {

	final RequestDeviceChangeSendMailHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	RequestDeviceChangeSendMailCallback(RequestDeviceChangeSendMailHandler outer, WmInterfaceBrokerCallback callback,
		String uri, String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void OnRequestDeviceChangeSendMail(WmError error) {
		callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
	}
}
