/*
 * Sync broker handler that reports whether the device is logged in, returning the boolean under
 * "deviceLogin" in a success reply.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;

import java.util.Map;

import org.a.a.d;

final class GetDeviceLoginHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {

	@Override
	public String handle(Activity activity, final String uri, final Map<String, Object> paramMap) {
		String responseString;

		// Without a WmCore instance the not-initialized error is returned instead; null is passed
		// for requestId because this sync handle receives none.
		if (WmCore.getInstance() != null) {
			d results = new d();
			results.put("deviceLogin", WmDeviceAuth.isDeviceLogin());
			responseString = InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, results);
		} else {
			responseString =  InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
		}

		return responseString;
	}
}
