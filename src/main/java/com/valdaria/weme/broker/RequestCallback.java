/*
 * Turns the outcome of a WmCore request into the broker response: on success it nests the
 * response's uri, header and body under response; on failure it sends only the error.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

import java.util.Map;

import org.a.a.d;

class RequestCallback implements WmCore.WmRequestCallback {
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    RequestCallback(RequestHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void onRequest(WmError error, String responseUri, Map<String, Object> header, Object body) {
        if (error.isSuccess()) {
            // Success shape: result holds response, which holds uri, header and body, and it is
            // sent with this call's own uri and requestId.
            d result = new d();
            d response = new d();
            // responseUri comes from WmCore, while this.uri is the broker call's uri that goes to
            // the response builder.
            response.put("uri", responseUri);
            response.put("header", header);
            response.put("body", body);
            result.put("response", response);
            this.callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.uri, this.requestId, result));
            return;
        }
        this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error));
    }
}
