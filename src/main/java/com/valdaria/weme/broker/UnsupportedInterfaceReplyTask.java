/*
 * Delivers a response string built beforehand to a broker callback when run, unchanged.
 */
package com.valdaria.weme.broker;

final class UnsupportedInterfaceReplyTask implements Runnable {
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    /**
     * Sent as is; the task adds no uri or requestId of its own.
     */
    final String response;

    UnsupportedInterfaceReplyTask(WmInterfaceBroker.WmInterfaceBrokerCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.onResponse(this.response);
    }
}
