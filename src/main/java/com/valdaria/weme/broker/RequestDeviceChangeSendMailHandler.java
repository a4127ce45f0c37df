/*
 * Async broker handler that asks WmDeviceAuth to send a device change mail to the address in
 * paramMap, replying through RequestDeviceChangeSendMailCallback.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class RequestDeviceChangeSendMailHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		String mail;

		if (WmCore.getInstance() != null) {
			// A missing "mailAddress" passes null on to requestDeviceChangeSendMail, and a
			// non-String value throws ClassCastException.
			mail = (String) paramMap.get("mailAddress");
			WmDeviceAuth.requestDeviceChangeSendMail(mail, new RequestDeviceChangeSendMailCallback(this, callback, uri, requestId));
		} else {
			// The not-initialized error string is built now and handed, with the callback, to
			// FailedRequestReplyTask, which is run via runOnUiThread.
			UiThreadManager.runOnUiThread(new FailedRequestReplyTask(callback, InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId)));
		}
	}
}
