package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.common.ResponseData;

/**
 * Passes responseData's result to the task's callback, which must be non-null here.
 */
class WmPromotionUI$10$1
        implements Runnable {
    final WmPromotionUI$10 task;
    final ResponseData responseData;

    WmPromotionUI$10$1(WmPromotionUI$10 task, ResponseData responseData) {
        this.task = task;
        this.responseData = responseData;
    }

    public void run() {
        task.val$callback.onShow(responseData.getResult());
    }
}
