/*
 * Receives the result of the push-message setting request and relays it to the broker callback.
 * The reply is tagged with the stored uri and requestId.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPushService.WmRequestAllowPushMessageCallback;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class AllowPushMessageResponder implements WmRequestAllowPushMessageCallback {
    final AllowPushMessageHandler handler;
    final WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    AllowPushMessageResponder(AllowPushMessageHandler handler_, WmInterfaceBrokerCallback callback_, String uri_, String requestId_) {
        handler = handler_;
        callback = callback_;
        uri = uri_;
        requestId = requestId_;
    }

    @Override
    public void onResponseAllowPushMessage(WmError error) {
        // Success and failure both go through makeResponseJSONString with the WmError, so the
        // reply carries only the error result.
        callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
    }
}
