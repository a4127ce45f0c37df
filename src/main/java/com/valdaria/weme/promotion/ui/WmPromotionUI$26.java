package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotionExpose;

import java.util.List;

/**
 * Reports the exposure of the station promotions shown. The result is only logged.
 */
class WmPromotionUI$26
        implements Runnable {
    final List<WmPromotionExpose> val$promotionList;

    WmPromotionUI$26(List<WmPromotionExpose> promotionList) {
        this.val$promotionList = promotionList;
    }

    public void run() {
        WmPromotion.logExposes(val$promotionList, new WmPromotion.WmPromotionLogCallback() {
            public void onLog(WmError error) {
                WmLog.d("WmPromotionUI", "show station logExpose: " + error);
            }
        });
    }
}
