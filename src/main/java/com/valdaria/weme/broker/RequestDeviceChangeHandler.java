/*
 * Async broker handler that starts the activity-based WmDeviceAuth.requestDeviceChange and replies
 * through RequestDeviceChangeAuthCallback, which can carry auth data back.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class RequestDeviceChangeHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		if (WmCore.getInstance() != null) {
			WmDeviceAuth.requestDeviceChange(activity, new RequestDeviceChangeAuthCallback(this, callback, uri, requestId));
		} else {
			// Without a WmCore instance the not-initialized reply is posted through
			// UiThreadManager.runOnUiThread instead of being sent inside handle.
			UiThreadManager.runOnUiThread(new RequestDeviceChangeNotInitializedTask(this, callback, uri, requestId));
		}
	}
}
