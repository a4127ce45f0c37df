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
class PopupPromotionTask
        implements Runnable {
    final List<WmPromotionExpose> promotionList;
    final WmPromotionUI.WmPromotionPopupExposeAction popupExposeAction;
    final Activity activity;
    final WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation;
    final WmPromotionUI.WmPromotionUICallback callback;
    final WmPromotionUI.WmPromotionPopupExposeStyle exposeStyle;

    PopupPromotionTask(List<WmPromotionExpose> promotionList, WmPromotionUI.WmPromotionPopupExposeAction popupExposeAction,
            Activity activity, WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation,
            WmPromotionUI.WmPromotionUICallback callback, WmPromotionUI.WmPromotionPopupExposeStyle exposeStyle) {
        this.promotionList = promotionList;
        this.popupExposeAction = popupExposeAction;
        this.activity = activity;
        this.displayOrientation = displayOrientation;
        this.callback = callback;
        this.exposeStyle = exposeStyle;
    }

    public void run() {
        // Lists handed to PopupDialog must be modifiable: it removes entries on refresh.
        List<PromotionData> promotionDataList = new ArrayList<PromotionData>();
        for (WmPromotionExpose expose : promotionList) {
            ResponseData responseData = PromotionImageCacheManager.getImageBitmap(activity, expose, displayOrientation);
            if (!responseData.getResult().isSuccess()) {
                if (callback != null) {
                    UiThreadManager.runOnUiThread(new PopupImageFailureTask(this, responseData));
                }
                return;
            }
            promotionDataList.add(new PromotionData(expose, (Bitmap) responseData.getResponse()));
        }

        if (exposeStyle == WmPromotionUI.WmPromotionPopupExposeStyle.WM_PROMOTION_POPUP_EXPOSE_STYLE_SINGLE) {
            for (PromotionData promotionData : promotionDataList) {
                List<PromotionData> promotionDataSingleList = new ArrayList<PromotionData>();
                promotionDataSingleList.add(promotionData);
                UiThreadManager.runOnUiThread(new SinglePopupShowTask(this, promotionDataSingleList));
            }
            WmPromotion.logExposes(promotionList, new SinglePopupExposeLogCallback(this));
            if (callback != null) {
                UiThreadManager.runOnUiThread(new SinglePopupSuccessTask(this));
            }
        } else {
            UiThreadManager.runOnUiThread(new PagingPopupShowTask(this, promotionDataList));
            WmPromotion.logExposes(promotionList, new PagingPopupExposeLogCallback(this));
            if (callback != null) {
                UiThreadManager.runOnUiThread(new PagingPopupSuccessTask(this));
            }
        }
    }
}
