/*
 * When run, delivers the result held in the given ResponseData to the owning popup task's
 * callback, passing that result on unchanged.
 */
package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.common.ResponseData;

class PopupImageFailureTask
        implements Runnable {
    final PopupPromotionTask task;
    final ResponseData responseData;

    PopupImageFailureTask(PopupPromotionTask task, ResponseData responseData) {
        this.task = task;
        this.responseData = responseData;
    }

    public void run() {
        task.callback.onShow(responseData.getResult());
    }
}
