package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.WmError;

class WmPromotionUI$10$4
        implements Runnable {
    final WmPromotionUI$10 task;

    WmPromotionUI$10$4(WmPromotionUI$10 task) {
        this.task = task;
    }

    public void run() {
        // This literal matches WmPromotionUI.DOMAIN, so success carries the same domain as errors.
        task.val$callback.onShow(WmError.getSuccessResult("PROMOTION UI"));
    }
}
