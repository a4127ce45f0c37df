/*
 * Runnable that answers an asynchronous changeAuth request with the not-initialized error. It uses
 * the callback, uri and requestId captured at construction.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class ChangeAuthNotInitialized implements Runnable {
    final ChangeAuthHandler handler;
    final WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    ChangeAuthNotInitialized(ChangeAuthHandler handler, WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.handler = handler;
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // requestId lets the caller tie this error to its pending changeAuth request.
        callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId));
    }
}
