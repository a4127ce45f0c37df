/*
 * Receives the result of logging a popup exposure and writes it to the debug log under the
 * WmPromotionUI tag; it does not change what is displayed.
 */
package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.promotion.WmPromotion;

class PagingPopupExposeLogCallback
        implements WmPromotion.WmPromotionLogCallback {
    final PopupPromotionTask task;

    PagingPopupExposeLogCallback(PopupPromotionTask task) {
        this.task = task;
    }

    public void onLog(WmError error) {
        WmLog.d("WmPromotionUI", "show popup logExpose: " + error);
    }
}
