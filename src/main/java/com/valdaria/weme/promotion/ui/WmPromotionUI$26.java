package com.valdaria.weme.promotion.ui;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.promotion.PromotionService;
import com.valdaria.weme.promotion.WmPromotionExpose;

import java.util.ArrayList;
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
        List<Long> promotionIdList = new ArrayList<Long>();
        for (WmPromotionExpose expose : val$promotionList) {
            promotionIdList.add(Long.valueOf(expose.getPromotionId()));
        }
        ResponseData responseData = PromotionService.expose(promotionIdList);
        WmLog.d("WmPromotionUI", "show station logExpose: " + responseData.getResult());
    }
}
