/*
 * Pairs a promotion's exposed data with its image and performs the action for a tap on it.
 * handleOnClickEvent chooses by run type: market launches the app by its URL scheme when installed
 * and otherwise opens the market URL, browser opens the link URL, webview opens the link in a
 * WebViewDialog, none does nothing, and any other type only logs a warning.
 */
package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.promotion.WmPromotionExpose;
import com.valdaria.weme.util.AppUtil;

class PromotionData {
    private static final String TAG = "PromotionData";

    private final Bitmap imageBitmap;
    private final WmPromotionExpose promotionExpose;

    public PromotionData(WmPromotionExpose aPromotionExpose, Bitmap aBitmap) {
        this.promotionExpose = aPromotionExpose;
        this.imageBitmap = aBitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public WmPromotionExpose getPromotionExpose() {
        return promotionExpose;
    }

    void handleOnClickEvent(Activity activity) {
        WmPromotionExpose.WmPromotionRunType runType =
                promotionExpose.getRunType();
        WmLog.d(TAG, "handleOnClickEvent: " + runType);
        if (runType ==
                WmPromotionExpose.WmPromotionRunType.WM_PROMOTION_RUN_MARKET) {
            boolean isInstalled =
                    AppUtil.isInstalled(
                            activity, promotionExpose.getUrlScheme());
            if (isInstalled) {
                AppUtil.launchApp(activity, promotionExpose.getUrlScheme());
            } else {
                AppUtil.launchViewer(
                        activity, promotionExpose.getMarketUrl());
            }
        } else if (runType ==
                WmPromotionExpose.WmPromotionRunType.WM_PROMOTION_RUN_BROWSER) {
            AppUtil.launchViewer(activity, promotionExpose.getLinkUrl());
        } else if (runType ==
                WmPromotionExpose.WmPromotionRunType.WM_PROMOTION_RUN_WEBVIEW) {
            new WebViewDialog(activity,
                    promotionExpose.getLinkUrl()).show();
        } else if (runType !=
                WmPromotionExpose.WmPromotionRunType.WM_PROMOTION_RUN_NONE) {
            WmLog.w(TAG, "handleOnClickEvent: Unknown run type: " + runType);
        }
        // The click report is sent for every run type, none and unknown ones included, after any
        // launch call returns; its result is only logged.
        getPromotionExpose().sendOnClickedBI(new WmPromotionExpose.WmPromotionBICallback() {
            @Override
            public void onSendBI(WmError wmError) {
                WmLog.d(TAG, "sendOnClickedBI: " + wmError);
            }
        });
    }
}
