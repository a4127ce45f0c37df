/*
 * Reports one promotion click to PromotionService and turns the ResponseData result into the
 * broker's JSON reply for the request's uri and id, which ClickPromotionReplyTask then hands to
 * the callback on the UI thread.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.PromotionService;

import java.util.Map;

class ClickPromotionTask implements Runnable {
    final ClickPromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final Map param;
    final String requestId;
    final String uri;

    ClickPromotionTask(ClickPromotionHandler outer, Map map, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.outer = outer;
        this.param = map;
        this.uri = uri;
        this.requestId = requestId;
        this.callback = callback;
    }

    // Runs on a pool thread; the response is handed back on the UI thread.
    @Override
    public void run() {
        // promotionId must be present as a Number; longValue() accepts any numeric type, so a
        // Double 12.0 is sent as 12L.
        ResponseData data = PromotionService.click(((Number) this.param.get("promotionId")).longValue());
        final String jsonResponse = InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, data.getResult());
        UiThreadManager.runOnUiThread(new ClickPromotionReplyTask(this, jsonResponse));
    }
}
