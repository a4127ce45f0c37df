package com.valdaria.weme.broker;

/**
 * Delivers the login not-initialized error through the UI thread, tagged with the same uri and
 * requestId a real response would carry.
 */
class WemeInterfaceBrokerManager$2$2 implements Runnable {
    final WemeInterfaceBrokerManager$2 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$2$2(WemeInterfaceBrokerManager$2 outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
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
