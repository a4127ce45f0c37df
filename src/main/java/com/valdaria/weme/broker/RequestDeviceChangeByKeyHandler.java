/*
 * Async broker handler that submits a device change key through WmDeviceAuth.requestDeviceChange
 * and replies through RequestDeviceChangeByKeyCallback.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class RequestDeviceChangeByKeyHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		String key;

		if (WmCore.getInstance() != null) {
			// A missing "deviceChangeKey" passes null on, and a non-String value throws
			// ClassCastException.
			key = (String) paramMap.get("deviceChangeKey");
			WmDeviceAuth.requestDeviceChange(key, new RequestDeviceChangeByKeyCallback(this, callback, uri, requestId));
		} else {
			// The not-initialized error string is built here and handed, with the callback, to
			// FailedRequestReplyTask, which is run via UiThreadManager.runOnUiThread.
			UiThreadManager.runOnUiThread(new FailedRequestReplyTask(callback, InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId)));
		}
	}
}
