package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.WmPromotion;

import java.util.Map;

final class WemeInterfaceBrokerManager$24 implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    WemeInterfaceBrokerManager$24() {
    }

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> map, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        // Only the presence of a core is checked, not authorization. The result comes back through
        // the promotion callback.
        if (WmCore.getInstance() != null) {
            WmPromotion.getPromotion(new WemeInterfaceBrokerManager$24$1(this, uri, requestId, callback));
        } else {
            UiThreadManager.runOnUiThread(new WemeInterfaceBrokerManager$24$2(this, callback, uri, requestId));
        }
    }
}
