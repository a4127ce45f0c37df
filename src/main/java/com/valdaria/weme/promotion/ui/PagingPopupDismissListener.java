/*
 * Removes a dismissed paging popup dialog from the shared WmPromotionUI.popupDialogs list, so
 * lifecycle forwarding and hidePopupPromotion stop reaching it.
 */
package com.valdaria.weme.promotion.ui;

import android.content.DialogInterface;

class PagingPopupDismissListener
        implements DialogInterface.OnDismissListener {
    final PagingPopupShowTask parent;

    PagingPopupDismissListener(PagingPopupShowTask parent) {
        this.parent = parent;
    }

    public void onDismiss(DialogInterface dialog) {
        WmPromotionUI.popupDialogs.remove(dialog);
    }
}
