/*
 * Replies to a broker request call with the SDK-not-initialized error for its uri and requestId;
 * RequestHandler posts it when WmCore has no instance.
 */
package com.valdaria.weme.broker;

class RequestNotInitializedTask implements Runnable {
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    RequestNotInitializedTask(RequestHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        this.callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(this.uri, this.requestId));
    }
}
