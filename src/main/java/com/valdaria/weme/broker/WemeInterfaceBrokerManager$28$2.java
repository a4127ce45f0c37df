package com.valdaria.weme.broker;

/**
 * UI-thread fallback for promotion click when no core exists. It replies with the not-initialized
 * error under the original uri and requestId.
 */
class WemeInterfaceBrokerManager$28$2 implements Runnable {
    final WemeInterfaceBrokerManager$28 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$28$2(WemeInterfaceBrokerManager$28 outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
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
