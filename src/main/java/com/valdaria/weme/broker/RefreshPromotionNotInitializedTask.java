/*
 * Replies to a promotion refresh request with the SDK-not-initialized error built from its stored
 * uri and requestId, delivered to the callback when run.
 */
package com.valdaria.weme.broker;

class RefreshPromotionNotInitializedTask implements Runnable {
    final RefreshPromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    /**
     * Parameter order is callback, uri, requestId, unlike RefreshPromotionCallback's uri,
     * requestId, callback.
     */
    RefreshPromotionNotInitializedTask(RefreshPromotionHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.outer = outer;
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        this.callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(this.uri, this.requestId));
    }
}
