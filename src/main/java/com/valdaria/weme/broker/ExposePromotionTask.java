/*
 * Reports the exposure of a batch of promotions to PromotionService, turns the ResponseData result
 * into the broker's JSON reply and posts ExposePromotionReplyTask to deliver it on the UI thread.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.promotion.PromotionService;

import java.util.ArrayList;
import java.util.Map;

class ExposePromotionTask implements Runnable {
    final ExposePromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final Map param;
    final String requestId;
    final String uri;

    ExposePromotionTask(ExposePromotionHandler outer, Map map, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.outer = outer;
        this.param = map;
        this.uri = uri;
        this.requestId = requestId;
        this.callback = callback;
    }

    // Runs on a pool thread; the response is handed back on the UI thread.
    @Override
    public void run() {
        // promoIds must arrive as an ArrayList, since the cast rejects other List types; every id
        // goes to PromotionService in one call.
        ResponseData data = PromotionService.expose((ArrayList) this.param.get("promoIds"));
        final String jsonResponse = InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, data.getResult());
        UiThreadManager.runOnUiThread(new ExposePromotionReplyTask(this, jsonResponse));
    }
}
