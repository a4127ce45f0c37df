/*
 * Posted to the UI thread by ExposePromotionHandler when WmCore has no instance; run() answers the
 * callback once with the not-initialized error built from the request's uri and id.
 */
package com.valdaria.weme.broker;

class ExposePromotionNotInitializedTask implements Runnable {
    final ExposePromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    ExposePromotionNotInitializedTask(ExposePromotionHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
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
