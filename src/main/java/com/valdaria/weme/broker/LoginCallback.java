/*
 * Relays the result of WmCore.login to the broker callback as a single response tagged with the
 * stored uri and requestId.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

import org.a.a.d;

class LoginCallback implements WmCore.WmLoginCallback {
    final LoginHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    LoginCallback(LoginHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.outer = outer;
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void onLogin(WmError error, Object playerInfo) {
        // Unlike the OAuth callbacks there is no success branch: playerInfo is always sent
        // alongside the error through the four-argument makeResponseJSONString.
        d ret = new d();
        ret.put("playerInfo", playerInfo);
        this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error, ret));
    }
}
