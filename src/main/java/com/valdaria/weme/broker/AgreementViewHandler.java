/*
 * Async broker handler that opens the platform agreement view; the reply comes later through
 * AgreementViewCallback rather than from handle.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

import java.util.Map;

final class AgreementViewHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		// Neither paramMap nor WmCore's state is checked before the view is shown.
		WmPlatformView.showAgreementView(activity, new AgreementViewCallback(this, callback, uri, requestId));
	}
}
