/*
 * Runnable that answers an asynchronous advertising-push request with the not-initialized error.
 * It captures the callback, uri and requestId when built and uses them when run.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class AllowPushAdvertisementNotInitialized implements Runnable {
    final AllowPushAdvertisementHandler handler;
    final WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    AllowPushAdvertisementNotInitialized(AllowPushAdvertisementHandler handler_, WmInterfaceBrokerCallback callback_, String uri_, String requestId_) {
        handler = handler_;
        callback = callback_;
        uri = uri_;
        requestId = requestId_;
    }

    @Override
    public void run() {
        // requestId is passed back so the caller can match this error to its pending request.
        callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId));
    }
}
