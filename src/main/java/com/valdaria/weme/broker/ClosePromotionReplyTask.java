/*
 * Hands the JSON reply built by ClosePromotionTask to that task's callback; ClosePromotionTask
 * runs it on the UI thread.
 */
package com.valdaria.weme.broker;

class ClosePromotionReplyTask implements Runnable {
    final ClosePromotionTask outer;
    final String jsonResponse;

    ClosePromotionReplyTask(ClosePromotionTask outer, String jsonResponse) {
        this.outer = outer;
        this.jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        this.outer.callback.onResponse(this.jsonResponse);
    }
}
