package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.PromotionImageCacheManager;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotionExpose;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the image of the first banner promotion on a pool thread, shows it over the activity's
 * content, logs its expose and reports the result. A failed image load is reported and nothing
 * is shown.
 */
class WmPromotionUI$19
        implements Runnable {
    final List<WmPromotionExpose> val$bannerPromotionList;
    final Activity val$activity;
    final WmPromotionExpose.WmPromotionDisplayOrientation val$displayOrientation;
    final WmPromotionUI.WmPromotionUICallback val$callback;

    WmPromotionUI$19(List<WmPromotionExpose> bannerPromotionList, Activity activity,
            WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation, WmPromotionUI.WmPromotionUICallback callback) {
        this.val$bannerPromotionList = bannerPromotionList;
        this.val$activity = activity;
        this.val$displayOrientation = displayOrientation;
        this.val$callback = callback;
    }

    public void run() {
        // hideBannerPromotion removes one banner, so one banner is shown.
        WmPromotionExpose expose = val$bannerPromotionList.get(0);
        final ResponseData responseData = PromotionImageCacheManager.getImageBitmap(val$activity, expose, val$displayOrientation);
        if (!responseData.getResult().isSuccess()) {
            if (val$callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        val$callback.onShow(responseData.getResult());
                    }
                });
            }
            return;
        }

        final PromotionData promotionData = new PromotionData(expose, (Bitmap) responseData.getResponse());
        UiThreadManager.runOnUiThread(new Runnable() {
            public void run() {
                BannerView.showBannerView(val$activity, val$displayOrientation, promotionData);
                if (val$callback != null) {
                    val$callback.onShow(WmError.getSuccessResult("PROMOTION UI"));
                }
            }
        });

        List<WmPromotionExpose> exposeList = new ArrayList<WmPromotionExpose>();
        exposeList.add(expose);
        WmPromotion.logExposes(exposeList, new WmPromotion.WmPromotionLogCallback() {
            public void onLog(WmError error) {
                WmLog.d("WmPromotionUI", "show banner logExpose: " + error);
            }
        });
    }
}
