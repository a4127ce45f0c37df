package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.promotion.WmPromotion;

import org.a.a.d;

/**
 * Promotion callback that answers the broker request with the promotion map on success.
 */
class WemeInterfaceBrokerManager$24$1 implements WmPromotion.WmPromotionCallback {
    final WemeInterfaceBrokerManager$24 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$24$1(WemeInterfaceBrokerManager$24 outer, String uri, String requestId, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        this.this$0 = outer;
        this.val$uri = uri;
        this.val$requestId = requestId;
        this.val$callback = callback;
    }

    @Override
    public void onResult(WmError error, WmPromotion promotion) {
        if (error.isSuccess()) {
            d ret = new d();
            // Only the promotion's map form goes into the response.
            ret.put("promotion", promotion.getMap());
            this.val$callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.val$uri, this.val$requestId, ret));
            return;
        }
        // Failures forward the error alone, with no promotion field.
        this.val$callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, error));
    }
}
