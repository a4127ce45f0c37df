package com.valdaria.weme.broker;

/**
 * UI-thread fallback for refreshPromotion when no core exists. It answers with the not-initialized
 * error for this uri and requestId.
 */
class WemeInterfaceBrokerManager$25$2 implements Runnable {
    final WemeInterfaceBrokerManager$25 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$25$2(WemeInterfaceBrokerManager$25 outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.this$0 = outer;
        this.val$callback = callback;
        this.val$uri = uri;
        this.val$requestId = requestId;
    }

    @Override
    public void run() {
        this.val$callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(this.val$uri, this.val$requestId));
    }
}
