package com.valdaria.weme.broker;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

import org.a.a.d;

/**
 * Relays the login outcome to the broker callback, keyed by the original uri and requestId.
 */
class WemeInterfaceBrokerManager$2$1 implements WmCore.WmLoginCallback {
    final WemeInterfaceBrokerManager$2 this$0;
    final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
    final String val$requestId;
    final String val$uri;

    WemeInterfaceBrokerManager$2$1(WemeInterfaceBrokerManager$2 outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.this$0 = outer;
        this.val$callback = callback;
        this.val$uri = uri;
        this.val$requestId = requestId;
    }

    @Override
    public void onLogin(WmError error, Object playerInfo) {
        d ret = new d();
        ret.put("playerInfo", playerInfo);
        // The error is passed through as is, so playerInfo is included even when login fails.
        this.val$callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, error, ret));
    }
}
