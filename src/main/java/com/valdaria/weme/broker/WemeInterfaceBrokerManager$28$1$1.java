package com.valdaria.weme.broker;

/**
 * Passes the finished click response to the broker callback once it is posted to the UI thread.
 */
class WemeInterfaceBrokerManager$28$1$1 implements Runnable {
    final WemeInterfaceBrokerManager$28$1 this$1;
    final String val$jsonResponse;

    WemeInterfaceBrokerManager$28$1$1(WemeInterfaceBrokerManager$28$1 outer, String jsonResponse) {
        this.this$1 = outer;
        this.val$jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        this.this$1.val$callback.onResponse(this.val$jsonResponse);
    }
}
