/*
 * Turns the result of WmPromotion.getPromotion into one broker response sent to the stored
 * callback: on success the promotion's map under promotion, otherwise the error, each tagged with
 * the uri and requestId captured when the request arrived.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.promotion.WmPromotion;

import org.a.a.d;

class GetPromotionCallback implements WmPromotion.WmPromotionCallback {
    final GetPromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    GetPromotionCallback(GetPromotionHandler outer, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.outer = outer;
        this.uri = uri;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onResult(WmError error, WmPromotion promotion) {
        // promotion is read only when isSuccess is true; the failure branch never touches it.
        if (error.isSuccess()) {
            d ret = new d();
            ret.put("promotion", promotion.getMap());
            this.callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.uri, this.requestId, ret));
            return;
        }
        this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error));
    }
}
