/*
 * Sync broker handler that closes the OAuth view and returns the reply string directly to the
 * caller.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;

import java.util.Map;

final class CloseViewHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {

	@Override
	public String handle(Activity activity, final String uri, final Map<String, Object> paramMap) {
		String responseMessage;

		// A null WmCore instance leaves the view untouched and returns the not-initialized error;
		// null is passed for requestId since this sync handle receives none.
		if (WmCore.getInstance() != null) {
			WmOAuth.closeView();
			responseMessage = InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null);
		} else {
			responseMessage = InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
		}

		return responseMessage;
	}
}
