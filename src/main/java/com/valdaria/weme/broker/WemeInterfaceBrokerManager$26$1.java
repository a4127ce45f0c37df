package com.valdaria.weme.broker;

import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.PromotionService;

import java.util.Map;

class WemeInterfaceBrokerManager$26$1 implements Runnable {
    final WemeInterfaceBrokerManager$26 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final Map val$param;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$26$1(WemeInterfaceBrokerManager$26 outer, Map map, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.this$0 = outer;
        this.val$param = map;
        this.val$uri = uri;
        this.val$requestId = requestId;
        this.val$callback = callback;
    }

    // Runs on a pool thread; the response is handed back on the UI thread.
    @Override
    public void run() {
        // promotionId may arrive as any Number type from the parsed params. It is narrowed to long
        // for close.
        ResponseData data = PromotionService.close(((Number) this.val$param.get("promotionId")).longValue());
        // Only close's result is reported. The response carries the uri, requestId and that
        // result, with no data.
        final String jsonResponse = InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, data.getResult());
        UiThreadManager.runOnUiThread(new WemeInterfaceBrokerManager$26$1$1(this, jsonResponse));
    }
}
