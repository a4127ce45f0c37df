package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.promotion.WmPromotion;

import org.a.a.d;

/**
 * Refresh callback. On success it sends the refreshed promotion map; otherwise it sends just the
 * error.
 */
class WemeInterfaceBrokerManager$25$1 implements WmPromotion.WmPromotionCallback {
    final WemeInterfaceBrokerManager$25 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$25$1(WemeInterfaceBrokerManager$25 outer, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.this$0 = outer;
        this.val$uri = uri;
        this.val$requestId = requestId;
        this.val$callback = callback;
    }

    @Override
    public void onResult(WmError error, WmPromotion promotion) {
        if (error.isSuccess()) {
            d ret = new d();
            // The response key is promotion, as for getPromotion, so callers can read both
            // responses alike.
            ret.put("promotion", promotion.getMap());
            this.val$callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.val$uri, this.val$requestId, ret));
            return;
        }
        // promotion is not read on failure.
        this.val$callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, error));
    }
}
