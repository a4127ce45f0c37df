package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

import java.util.Map;

final class RequestDeviceChangeKeyHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String requestId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		Integer expireSecond;

		if (WmCore.getInstance() != null) {
			// "expireSecond" must be an Integer if present. A Long or another type throws
			// ClassCastException, and a missing key passes null.
			expireSecond = (Integer) paramMap.get("expireSecond");
			WmDeviceAuth.requestDeviceChangeKey(expireSecond, new RequestDeviceChangeKeyCallback(this, callback, uri, requestId));
		}
	}
}
