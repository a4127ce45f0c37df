/*
 * Relays a platform web view's completion to the broker. onResponse builds a reply for the stored
 * uri and requestId from the error alone, so no result values travel with it to the broker
 * callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformView.WmWebViewCallback;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class PlatformWebViewCallback implements WmWebViewCallback {

	final PlatformViewHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	PlatformWebViewCallback(PlatformViewHandler outer, WmInterfaceBrokerCallback callback, String uri, String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void onResponse(WmError error) {
		callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
	}
}
