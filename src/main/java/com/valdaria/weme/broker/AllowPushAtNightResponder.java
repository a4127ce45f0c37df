/*
 * Receives the result of the night-push setting request and forwards it to the broker callback.
 * The reply is tagged with the stored uri and requestId.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPushService.WmRequestAllowPushMessageCallback;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class AllowPushAtNightResponder implements WmRequestAllowPushMessageCallback {
    final AllowPushAtNightHandler handler;
    final WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    AllowPushAtNightResponder(AllowPushAtNightHandler handler_, WmInterfaceBrokerCallback callback_, String uri_, String requestId_) {
        handler = handler_;
        callback = callback_;
        uri = uri_;
        requestId = requestId_;
    }

    @Override
    public void onResponseAllowPushMessage(WmError error) {
        // Success and failure share one path: makeResponseJSONString builds the reply from the
        // WmError alone.
        callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
    }
}
