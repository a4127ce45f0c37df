/*
 * Image loading runs on the calling thread, while the view and the callback are posted through
 * UiThreadManager, so onShow only ever runs on the UI thread. The expose log is started right
 * after the show is posted and does not wait for it, so the log request can go out before the
 * banner is on screen. Only the list's first entry is used, and the list must not be empty, since
 * get(0) would throw.
 */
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
class BannerPromotionTask
        implements Runnable {
    /**
     * Only element 0 is read; any further entries are neither shown nor logged.
     */
    final List<WmPromotionExpose> bannerPromotionList;
    final Activity activity;
    final WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation;
    /**
     * May be null; each use below checks it first.
     */
    final WmPromotionUI.WmPromotionUICallback callback;

    BannerPromotionTask(List<WmPromotionExpose> bannerPromotionList, Activity activity,
            WmPromotionExpose.WmPromotionDisplayOrientation displayOrientation, WmPromotionUI.WmPromotionUICallback callback) {
        this.bannerPromotionList = bannerPromotionList;
        this.activity = activity;
        this.displayOrientation = displayOrientation;
        this.callback = callback;
    }

    public void run() {
        // hideBannerPromotion removes one banner, so one banner is shown.
        WmPromotionExpose expose = bannerPromotionList.get(0);
        // On success the response holds a Bitmap, which the cast below relies on.
        final ResponseData responseData = PromotionImageCacheManager.getImageBitmap(activity, expose, displayOrientation);
        if (!responseData.getResult().isSuccess()) {
            if (callback != null) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    public void run() {
                        // The load's own error result is passed on unchanged, so the caller sees
                        // why the image failed.
                        callback.onShow(responseData.getResult());
                    }
                });
            }
            // Returning here skips both the view and the expose log, so a banner that never
            // appeared is not logged.
            return;
        }

        final PromotionData promotionData = new PromotionData(expose, (Bitmap) responseData.getResponse());
        UiThreadManager.runOnUiThread(new Runnable() {
            public void run() {
                BannerView.showBannerView(activity, displayOrientation, promotionData);
                if (callback != null) {
                    // Success is reported in the same UI runnable, only after showBannerView has
                    // returned.
                    callback.onShow(WmError.getSuccessResult("PROMOTION UI"));
                }
            }
        });

        // logExposes takes a list, so the one shown expose is wrapped in its own list instead of
        // sending the whole bannerPromotionList.
        List<WmPromotionExpose> exposeList = new ArrayList<WmPromotionExpose>();
        exposeList.add(expose);
        WmPromotion.logExposes(exposeList, new WmPromotion.WmPromotionLogCallback() {
            public void onLog(WmError error) {
                WmLog.d("WmPromotionUI", "show banner logExpose: " + error);
            }
        });
    }
}
