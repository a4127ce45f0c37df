/*
 * Handles a promotion click asynchronously: once WmCore is started, ClickPromotionTask reports the
 * click on a pool thread; otherwise ClickPromotionNotInitializedTask sends the not-initialized
 * error. Both replies reach the callback via the UI thread.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class ClickPromotionHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    ClickPromotionHandler() {
    }

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> param, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            ThreadPoolManager.run(new ClickPromotionTask(this, param, uri, requestId, callback));
        } else {
            UiThreadManager.runOnUiThread(new ClickPromotionNotInitializedTask(this, callback, uri, requestId));
        }
    }
}
