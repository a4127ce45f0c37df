package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class RequestDeviceChangeKeyHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		Integer expireSecond;

		if (WmCore.getInstance() != null) {
			// "expireSecond" is read as a Number (JSON integers arrive as Long). A missing key
			// throws, which the broker answers with a parsing error.
			expireSecond = ((Number) paramMap.get("expireSecond")).intValue();
			WmDeviceAuth.requestDeviceChangeKey(expireSecond, new RequestDeviceChangeKeyCallback(this, callback, uri, requestId));
		} else {
			UiThreadManager.runOnUiThread(new FailedRequestReplyTask(callback, InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId)));
		}
	}
}
