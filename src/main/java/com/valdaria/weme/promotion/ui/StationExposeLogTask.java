/*
 * Wraps the expose logging in a Runnable, so the caller chooses the thread it runs on.
 */
package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotionExpose;

import java.util.List;

/**
 * Reports the exposure of the station promotions shown. The result is only logged.
 */
class StationExposeLogTask
        implements Runnable {
    /**
     * The list is read when run() executes, not when the task is built, and the whole list goes in
     * one logExposes call.
     */
    final List<WmPromotionExpose> promotionList;

    StationExposeLogTask(List<WmPromotionExpose> promotionList) {
        this.promotionList = promotionList;
    }

    public void run() {
        WmPromotion.logExposes(promotionList, new WmPromotion.WmPromotionLogCallback() {
            public void onLog(WmError error) {
                WmLog.d("WmPromotionUI", "show station logExpose: " + error);
            }
        });
    }
}
