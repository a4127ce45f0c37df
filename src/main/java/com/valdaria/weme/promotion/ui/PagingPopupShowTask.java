/*
 * Builds one PopupDialog from the whole promotion list, using the activity and orientation of the
 * owning PopupPromotionTask, then registers it in WmPromotionUI.popupDialogs and shows it. After
 * show(), it attaches PagingPopupDismissListener, which removes the dialog from that list when it
 * is dismissed.
 */
package com.valdaria.weme.promotion.ui;

import java.util.List;

class PagingPopupShowTask
        implements Runnable {
    final PopupPromotionTask task;
    final List promotionDataList;

    PagingPopupShowTask(PopupPromotionTask task, List promotionDataList) {
        this.task = task;
        this.promotionDataList = promotionDataList;
    }

    public void run() {
        PopupDialog popupDialog = new PopupDialog(task.activity, task.displayOrientation, promotionDataList);
        WmPromotionUI.popupDialogs.add(popupDialog);
        popupDialog.show();
        popupDialog.setOnDismissListener(new PagingPopupDismissListener(this));
    }
}
