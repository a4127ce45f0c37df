/*
 * Async broker handler that starts WmOAuth.loginLine from the request parameters and replies
 * through LoginLineCallback. When WmCore has no instance, it posts a not-initialized error
 * instead.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class LoginLineHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		if (WmCore.getInstance() != null) {
			// Each value is cast to String. A missing key passes null on to loginLine, and a
			// non-String value throws ClassCastException.
			String clientId = (String) paramMap.get("clientId");
			String clientSecret = (String) paramMap.get("clientSecret");
			String redirectUri = (String) paramMap.get("redirectUri");

			// The display orientation is derived from the same paramMap by
			// WemeInterfaceBrokerManager.getDisplayOrientation.
			WmOAuth.loginLine(activity, WemeInterfaceBrokerManager.getDisplayOrientation(paramMap), clientId, clientSecret,
				redirectUri, new LoginLineCallback(this, callback, uri, requestId));
		} else {
			UiThreadManager.runOnUiThread(new LoginLineNotInitializedTask(this, callback, uri, requestId));
		}
	}
}
