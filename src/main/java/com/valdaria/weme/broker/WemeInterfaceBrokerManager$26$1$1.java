package com.valdaria.weme.broker;

/**
 * Hands the prepared response to the broker callback. It is built on the pool thread and run on
 * the UI thread.
 */
class WemeInterfaceBrokerManager$26$1$1 implements Runnable {
    final WemeInterfaceBrokerManager$26$1 this$1;
    final String val$jsonResponse;

    WemeInterfaceBrokerManager$26$1$1(WemeInterfaceBrokerManager$26$1 outer, String jsonResponse) {
        this.this$1 = outer;
        this.val$jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        this.this$1.val$callback.onResponse(this.val$jsonResponse);
    }
}
