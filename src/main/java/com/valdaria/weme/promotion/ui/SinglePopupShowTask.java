/*
 * Builds a PopupDialog from the given list, using the task's activity and orientation, adds it to
 * WmPromotionUI.popupDialogs and shows it. After show(), it attaches SinglePopupDismissListener,
 * which removes the dialog from that list when it is dismissed, so dismissed dialogs drop out of
 * the shared list.
 */
package com.valdaria.weme.promotion.ui;

import java.util.List;

class SinglePopupShowTask
        implements Runnable {
    final PopupPromotionTask task;
    final List promotionDataSingleList;

    SinglePopupShowTask(PopupPromotionTask task, List promotionDataSingleList) {
        this.task = task;
        this.promotionDataSingleList = promotionDataSingleList;
    }

    public void run() {
        PopupDialog popupDialog = new PopupDialog(task.activity, task.displayOrientation, promotionDataSingleList);
        WmPromotionUI.popupDialogs.add(popupDialog);
        popupDialog.show();
        popupDialog.setOnDismissListener(new SinglePopupDismissListener(this));
    }
}
