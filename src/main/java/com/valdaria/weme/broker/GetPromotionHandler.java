/*
 * Starts an asynchronous promotion lookup for the broker, or answers with the not-initialized
 * error when WmCore.getInstance() is null.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.WmPromotion;

import java.util.Map;

final class GetPromotionHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    GetPromotionHandler() {
    }

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> map, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            // The result arrives later through GetPromotionCallback, which carries uri and
            // requestId so the response can be matched to this request.
            WmPromotion.getPromotion(new GetPromotionCallback(this, uri, requestId, callback));
        } else {
            UiThreadManager.runOnUiThread(new GetPromotionNotInitializedTask(this, callback, uri, requestId));
        }
    }
}
