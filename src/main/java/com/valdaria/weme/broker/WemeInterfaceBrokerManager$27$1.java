package com.valdaria.weme.broker;

import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.PromotionService;

import java.util.ArrayList;
import java.util.Map;

class WemeInterfaceBrokerManager$27$1 implements Runnable {
    final WemeInterfaceBrokerManager$27 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final Map val$param;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$27$1(WemeInterfaceBrokerManager$27 outer, Map map, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.this$0 = outer;
        this.val$param = map;
        this.val$uri = uri;
        this.val$requestId = requestId;
        this.val$callback = callback;
    }

    // Runs on a pool thread; the response is handed back on the UI thread.
    @Override
    public void run() {
        // promoIds must be an ArrayList, not just any List; another List type fails this cast.
        ResponseData data = PromotionService.expose((ArrayList) this.val$param.get("promoIds"));
        // Only expose's result is reported. There is no data payload, just the uri, requestId and
        // result.
        final String jsonResponse = InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, data.getResult());
        UiThreadManager.runOnUiThread(new WemeInterfaceBrokerManager$27$1$1(this, jsonResponse));
    }
}
