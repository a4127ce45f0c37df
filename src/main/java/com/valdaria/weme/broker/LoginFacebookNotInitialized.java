/*
 * Runnable that answers an asynchronous Facebook login request with the not-initialized error. It
 * uses the callback, uri and requestId captured at construction.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class LoginFacebookNotInitialized implements Runnable {
    final LoginFacebookHandler handler;
    final WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    LoginFacebookNotInitialized(LoginFacebookHandler handler_, WmInterfaceBrokerCallback callback_, String uri_, String requestId_) {
        handler = handler_;
        callback = callback_;
        uri = uri_;
        requestId = requestId_;
    }

    @Override
    public void run() {
        // requestId lets the caller match this error to its pending login request.
        callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId));
    }
}
