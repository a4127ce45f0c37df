package com.valdaria.weme.broker;

/**
 * Posts a prebuilt reply for a request that threw while being handled, or that came before the
 * SDK was initialized.
 */
final class FailedRequestReplyTask implements Runnable {
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String response;

    FailedRequestReplyTask(WmInterfaceBroker.WmInterfaceBrokerCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.onResponse(this.response);
    }
}
