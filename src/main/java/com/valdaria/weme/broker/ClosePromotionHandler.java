/*
 * Handles the broker's promotion-close request. With an initialized core it queues
 * ClosePromotionTask on the thread pool, which sends its reply from the UI thread. Otherwise it
 * posts the not-initialized error to the UI thread, so the callback runs there on both paths.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class ClosePromotionHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    ClosePromotionHandler() {
    }

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> param, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            // PromotionService.close returns its data synchronously, so it runs on the pool
            // instead of the calling thread.
            ThreadPoolManager.run(new ClosePromotionTask(this, param, uri, requestId, callback));
        } else {
            UiThreadManager.runOnUiThread(new ClosePromotionNotInitializedTask(this, callback, uri, requestId));
        }
    }
}
