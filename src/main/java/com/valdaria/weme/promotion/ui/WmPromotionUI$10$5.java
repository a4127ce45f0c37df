package com.valdaria.weme.promotion.ui;

import java.util.List;

class WmPromotionUI$10$5
        implements Runnable {
    final WmPromotionUI$10 task;
    final List promotionDataList;

    WmPromotionUI$10$5(WmPromotionUI$10 task, List promotionDataList) {
        this.task = task;
        this.promotionDataList = promotionDataList;
    }

    /**
     * Listing the dialog in popupDialogs lets hidePopupPromotion and the lifecycle callback
     * dismiss it. The dismiss listener removes it again.
     */
    public void run() {
        PopupDialog popupDialog = new PopupDialog(task.val$activity, task.val$displayOrientation, promotionDataList);
        WmPromotionUI.popupDialogs.add(popupDialog);
        popupDialog.show();
        popupDialog.setOnDismissListener(new WmPromotionUI$10$5$1(this));
    }
}
