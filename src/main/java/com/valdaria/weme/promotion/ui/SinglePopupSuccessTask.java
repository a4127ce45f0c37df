/*
 * When run, reports a success result in the PROMOTION UI domain to the owning popup task's
 * callback.
 */
package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.WmError;

class SinglePopupSuccessTask
        implements Runnable {
    final PopupPromotionTask task;

    SinglePopupSuccessTask(PopupPromotionTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onShow(WmError.getSuccessResult("PROMOTION UI"));
    }
}
