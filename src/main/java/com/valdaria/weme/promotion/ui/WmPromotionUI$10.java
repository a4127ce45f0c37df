package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.PromotionImageCacheManager;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotionExpose;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the image of every popup promotion on a pool thread, then shows them (one dialog each for
 * the SINGLE style, one paging dialog for all of them otherwise), logs the exposes and reports
 * success. The first image that fails to load ends the task with that error and nothing is shown.
 */
class WmPromotionUI$10
        implements Runnable {
    final List<WmPromotionExpose> val$promotionList;
    final WmPromotionUI.WmPromotionPopupExposeAction val$popupExposeAction;
    final Activity val$activity;
    final WmPromotionExpose.WmPromotionDisplayOrientation val$displayOrientation;
    final WmPromotionUI.WmPromotionUICallback val$callback;
    final WmPromotionUI.WmPromotionPopupExposeStyle val$exposeStyle;

    WmPromotionUI$10(List<WmPromotionExpose> promotionList, WmPromotionUI.WmPromotionPopupExposeAction popupExposeAction,
            Activity activity, WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
            WmPromotionUI.WmPromotionUICallback callback, WmPromotionUI.WmPromotionPopupExposeStyle exposeStyle) {
        this.val$promotionList = promotionList;
        this.val$popupExposeAction = popupExposeAction;
        this.val$activity = activity;
        this.val$displayOrientation = displayOrientation;
        this.val$callback = callback;
        this.val$exposeStyle = exposeStyle;
    }

    public void run() {
        // Lists handed to PopupDialog must be modifiable: it removes entries on refresh.
        List<PromotionData> promotionDataList = new ArrayList<PromotionData>();
        for (WmPromotionExpose expose : val$promotionList) {
            ResponseData responseData = PromotionImageCacheManager.getImageBitmap(val$activity, expose, val$displayOrientation);
            if (!responseData.getResult().isSuccess()) {
                if (val$callback != null) {
                    UiThreadManager.runOnUiThread(new WmPromotionUI$10$1(this, responseData));
                }
                return;
            }
            promotionDataList.add(new PromotionData(expose, (Bitmap) responseData.getResponse()));
        }

        if (val$exposeStyle == WmPromotionUI.WmPromotionPopupExposeStyle.WM_PROMOTION_POPUP_EXPOSE_STYLE_SINGLE) {
            for (PromotionData promotionData : promotionDataList) {
                List<PromotionData> promotionDataSingleList = new ArrayList<PromotionData>();
                promotionDataSingleList.add(promotionData);
                UiThreadManager.runOnUiThread(new WmPromotionUI$10$2(this, promotionDataSingleList));
            }
            WmPromotion.logExposes(val$promotionList, new WmPromotionUI$10$3(this));
            if (val$callback != null) {
                UiThreadManager.runOnUiThread(new WmPromotionUI$10$4(this));
            }
        } else {
            UiThreadManager.runOnUiThread(new WmPromotionUI$10$5(this, promotionDataList));
            WmPromotion.logExposes(val$promotionList, new WmPromotionUI$10$6(this));
            if (val$callback != null) {
                UiThreadManager.runOnUiThread(new WmPromotionUI$10$7(this));
            }
        }
    }
}
