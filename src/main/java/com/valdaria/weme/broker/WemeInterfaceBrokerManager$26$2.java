package com.valdaria.weme.broker;

/**
 * UI-thread fallback for promotion close when no core exists. It returns the not-initialized error
 * with the caller's uri and requestId.
 */
class WemeInterfaceBrokerManager$26$2 implements Runnable {
    final WemeInterfaceBrokerManager$26 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$26$2(WemeInterfaceBrokerManager$26 outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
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
