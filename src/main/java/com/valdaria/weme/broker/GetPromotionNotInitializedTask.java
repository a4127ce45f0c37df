/*
 * Runnable that delivers the not-initialized error for a promotion request to the broker callback,
 * keeping the request's uri and requestId; GetPromotionHandler posts it through
 * UiThreadManager.runOnUiThread.
 */
package com.valdaria.weme.broker;

class GetPromotionNotInitializedTask implements Runnable {
    final GetPromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    GetPromotionNotInitializedTask(GetPromotionHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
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
