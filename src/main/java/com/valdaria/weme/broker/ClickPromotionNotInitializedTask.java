/*
 * Posted to the UI thread by ClickPromotionHandler when WmCore has no instance; run() answers the
 * callback once with the not-initialized error built from the request's uri and id.
 */
package com.valdaria.weme.broker;

class ClickPromotionNotInitializedTask implements Runnable {
    final ClickPromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    ClickPromotionNotInitializedTask(ClickPromotionHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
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
