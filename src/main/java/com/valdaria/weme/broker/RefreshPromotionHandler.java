/*
 * Answers a refreshPromotion broker request in one of two ways. When a core instance exists, it
 * starts WmPromotion.refreshPromotion and lets RefreshPromotionCallback reply. Otherwise it posts
 * RefreshPromotionNotInitializedTask to the UI thread.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.WmPromotion;

import java.util.Map;

final class RefreshPromotionHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    RefreshPromotionHandler() {
    }

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> map, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        // Same gate as getPromotion: any core instance suffices. refreshPromotion answers through
        // its callback, not through handle's return.
        if (WmCore.getInstance() != null) {
            // The callback's constructor takes callback last, unlike the task's. uri and requestId
            // are both Strings, so swapping them would still compile but label the reply wrongly.
            WmPromotion.refreshPromotion(new RefreshPromotionCallback(this, uri, requestId, callback));
        } else {
            UiThreadManager.runOnUiThread(new RefreshPromotionNotInitializedTask(this, callback, uri, requestId));
        }
    }
}
