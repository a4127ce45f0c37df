/*
 * Forwards a request from the broker to WmCore: the target uri, header and body come from params
 * and the result returns through a RequestCallback; without an instance the not-initialized error
 * is posted.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class RequestHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> params, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        WmCore core = WmCore.getInstance();
        if (core != null) {
            // A missing key gives null for the target, header or body, and it is passed on as is.
            String targetUri = (String) params.get("uri");
            Map header = (Map) params.get("header");
            Map body = (Map) params.get("body");
            RequestCallback requestCallback = new RequestCallback(this, callback, uri, requestId);
            // timeout may be any Number; for example Integer 5000 or Double 5000.0 both become
            // 5000L. Without it, the overload with no timeout is used.
            if (params.containsKey("timeout")) {
                core.request(targetUri, header, body, ((Number) params.get("timeout")).longValue(), requestCallback);
                return;
            }
            core.request(targetUri, header, body, requestCallback);
            return;
        }
        UiThreadManager.runOnUiThread(new RequestNotInitializedTask(this, callback, uri, requestId));
    }
}
