/*
 * Login callback bound to a LoginTwitterHandler that relays the result to the broker callback.
 * Success sends the auth data map under "authData"; failure sends a reply built from the error.
 * Both carry the stored uri and requestId.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

import org.a.a.d;

class OAuthLoginResponder implements WmOAuthLoginCallback {
    final LoginTwitterHandler handler;
    final WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    OAuthLoginResponder(LoginTwitterHandler handler_, WmInterfaceBrokerCallback callback_, String uri_, String requestId_) {
        handler = handler_;
        callback = callback_;
        uri = uri_;
        requestId = requestId_;
    }

    @Override
    public void onLogin(WmError error, WmAuthData authData) {
        // authData is dereferenced only on the success branch, so a failed login never reads it.
        if (error.isSuccess()) {
            d jsonObject = new d();
            jsonObject.put("authData", authData.getAuthDataMap());
            // The success reply carries getAuthDataMap under "authData", the same shape as the
            // other login responders.
            callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, requestId, jsonObject));
        } else {
            // On failure the WmError alone is turned into the reply by makeResponseJSONString.
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
        }
    }
}
