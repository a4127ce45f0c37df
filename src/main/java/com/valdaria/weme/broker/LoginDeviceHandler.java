/*
 * Async broker handler that starts a device login when WmCore has an instance and replies through
 * LoginDeviceCallback.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class LoginDeviceHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		if (WmCore.getInstance() != null) {
			WmDeviceAuth.loginDevice(new LoginDeviceCallback(this, callback, uri, requestId));
		} else {
			// Without a WmCore instance the not-initialized reply is posted through
			// UiThreadManager.runOnUiThread instead of calling the callback inside handle.
			UiThreadManager.runOnUiThread(new LoginDeviceNotInitializedTask(this, callback, uri, requestId));
		}
	}
}
