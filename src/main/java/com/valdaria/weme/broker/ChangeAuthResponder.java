/*
 * Receives the result of WmCore.changeAuth and forwards it to the broker callback. The reply is
 * tagged with the uri and requestId stored when the request started.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmCore.WmChangeAuthCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class ChangeAuthResponder implements WmChangeAuthCallback {
    final ChangeAuthHandler handler;
    final WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    ChangeAuthResponder(ChangeAuthHandler handler, WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.handler = handler;
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void onChangeAuth(WmError error) {
        // Only the WmError is reported. No player or auth data is echoed back, whether the change
        // succeeded or failed.
        callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
    }
}
