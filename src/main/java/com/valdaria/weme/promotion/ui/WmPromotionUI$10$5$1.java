package com.valdaria.weme.promotion.ui;

import android.content.DialogInterface;

class WmPromotionUI$10$5$1
        implements DialogInterface.OnDismissListener {
    final WmPromotionUI$10$5 parent;

    WmPromotionUI$10$5$1(WmPromotionUI$10$5 parent) {
        this.parent = parent;
    }

    /**
     * Keeps popupDialogs limited to open dialogs by dropping this one on dismiss.
     */
    public void onDismiss(DialogInterface dialog) {
        WmPromotionUI.popupDialogs.remove(dialog);
    }
}
