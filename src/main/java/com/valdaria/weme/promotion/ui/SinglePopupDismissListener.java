/*
 * Removes a dismissed single-style popup dialog from the shared WmPromotionUI.popupDialogs list,
 * so lifecycle forwarding and hidePopupPromotion stop reaching it.
 */
package com.valdaria.weme.promotion.ui;

import android.content.DialogInterface;

class SinglePopupDismissListener
        implements DialogInterface.OnDismissListener {
    final SinglePopupShowTask parent;

    SinglePopupDismissListener(SinglePopupShowTask parent) {
        this.parent = parent;
    }

    public void onDismiss(DialogInterface dialog) {
        WmPromotionUI.popupDialogs.remove(dialog);
    }
}
