/*
 * Delivers on the UI thread the JSON reply that ClickPromotionTask built on a pool thread, through
 * that task's callback field.
 */
package com.valdaria.weme.broker;

class ClickPromotionReplyTask implements Runnable {
    final ClickPromotionTask outer;
    final String jsonResponse;

    ClickPromotionReplyTask(ClickPromotionTask outer, String jsonResponse) {
        this.outer = outer;
        this.jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        this.outer.callback.onResponse(this.jsonResponse);
    }
}
