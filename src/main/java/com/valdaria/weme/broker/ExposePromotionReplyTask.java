/*
 * Delivers on the UI thread the JSON reply that ExposePromotionTask built on a pool thread,
 * through that task's callback field.
 */
package com.valdaria.weme.broker;

class ExposePromotionReplyTask implements Runnable {
    final ExposePromotionTask outer;
    final String jsonResponse;

    ExposePromotionReplyTask(ExposePromotionTask outer, String jsonResponse) {
        this.outer = outer;
        this.jsonResponse = jsonResponse;
    }

    @Override
    public void run() {
        this.outer.callback.onResponse(this.jsonResponse);
    }
}
