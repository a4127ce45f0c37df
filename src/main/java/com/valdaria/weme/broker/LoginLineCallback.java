/*
 * Answers one broker request with the outcome of WmOAuth.loginLine. LoginLineHandler builds it
 * with the request's uri and requestId, and each onLogin call sends one reply string to the broker
 * callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

import org.a.a.d;

class LoginLineCallback implements WmOAuthLoginCallback {

	final LoginLineHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String requestId;

	LoginLineCallback(LoginLineHandler outer, WmInterfaceBrokerCallback callback, String uri, String requestId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.requestId = requestId;
	}

	@Override
	public void onLogin(WmError error, WmAuthData auth) {
		String responseMessage;

		// A successful login nests the auth data map under "authData". Otherwise the reply is
		// built from the error alone and auth is not read.
		if (error.isSuccess()) {
			d results = new d();
			results.put("authData", auth.getAuthDataMap());
			responseMessage = InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, requestId, results);
		} else {
			responseMessage = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error);
		}

		callback.onResponse(responseMessage);
	}
}
