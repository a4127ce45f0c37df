/*
 * Turns the agreement view's answer into a broker reply for one request. AgreementViewHandler
 * creates it with the request's uri and requestId, and onResponse builds the reply string and
 * hands it to the broker callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformView.WmAgreementCallback;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

import org.a.a.d;

class AgreementViewCallback implements WmAgreementCallback {

	final AgreementViewHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	AgreementViewCallback(AgreementViewHandler outer, WmInterfaceBrokerCallback callback, String uri, String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void onResponse(boolean isAgree, WmError error) {
		String responseMessage;

		// On success the user's choice is put into results under "agreement". On failure the reply
		// is built from the error alone.
		if (error.isSuccess()) {
			d results = new d();
			results.put("agreement", isAgree);
			responseMessage = InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, requestId, results);
		} else {
			responseMessage = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error);
		}

		callback.onResponse(responseMessage);
	}
}
