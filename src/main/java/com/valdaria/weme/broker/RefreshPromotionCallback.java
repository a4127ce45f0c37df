/*
 * Converts the result of a promotion refresh into the broker response: on success the promotion's
 * map is sent under the key promotion, otherwise only the error is reported.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.promotion.WmPromotion;

import org.a.a.d;

class RefreshPromotionCallback implements WmPromotion.WmPromotionCallback {
    final RefreshPromotionHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    RefreshPromotionCallback(RefreshPromotionHandler outer, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.outer = outer;
        this.uri = uri;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onResult(WmError error, WmPromotion promotion) {
        // promotion is read only on success, so it must be non-null then; failures never touch it.
        if (error.isSuccess()) {
            d ret = new d();
            ret.put("promotion", promotion.getMap());
            this.callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.uri, this.requestId, ret));
            return;
        }
        // Failure path: the WmError alone decides the response, with no payload.
        this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error));
    }
}
