package com.valdaria.weme.promotion.ui;

import java.util.List;

class WmPromotionUI$10$2
        implements Runnable {
    final WmPromotionUI$10 task;
    final List promotionDataSingleList;

    WmPromotionUI$10$2(WmPromotionUI$10 task, List promotionDataSingleList) {
        this.task = task;
        this.promotionDataSingleList = promotionDataSingleList;
    }

    /**
     * Listing the dialog in popupDialogs lets hidePopupPromotion and the lifecycle callback
     * dismiss it. The dismiss listener removes it again.
     */
    public void run() {
        PopupDialog popupDialog = new PopupDialog(task.val$activity, task.val$displayOrientation, promotionDataSingleList);
        WmPromotionUI.popupDialogs.add(popupDialog);
        popupDialog.show();
        popupDialog.setOnDismissListener(new WmPromotionUI$10$2$1(this));
    }
}
