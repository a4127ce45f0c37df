/*
 * Runnable that answers the callback once with the not-initialized error built from the request's
 * uri and id, on whatever thread runs it; it mirrors ClickPromotionNotInitializedTask for
 * promotion closes.
 */
package com.valdaria.weme.broker;

class ClosePromotionNotInitializedTask implements Runnable {
    final ClosePromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    ClosePromotionNotInitializedTask(ClosePromotionHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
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
