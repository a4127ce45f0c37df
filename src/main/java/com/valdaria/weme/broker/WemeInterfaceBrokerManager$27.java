package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class WemeInterfaceBrokerManager$27 implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    WemeInterfaceBrokerManager$27() {
    }

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> param, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            // PromotionService.expose returns synchronously, so it runs on the pool. The callback
            // still receives the response on the UI thread.
            ThreadPoolManager.run(new WemeInterfaceBrokerManager$27$1(this, param, uri, requestId, callback));
        } else {
            UiThreadManager.runOnUiThread(new WemeInterfaceBrokerManager$27$2(this, callback, uri, requestId));
        }
    }
}
