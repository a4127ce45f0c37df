package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformBrowser;

/**
 * Adapts the browser's completion to the broker callback. It echoes the original interface uri and
 * requestId so the caller can match the reply.
 */
class WemeInterfaceBrokerManager$72$1 implements WmPlatformBrowser.WmBrowserCallback {
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    WemeInterfaceBrokerManager$72$1(WemeInterfaceBrokerManager$72 outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(WmError error) {
        this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error));
    }
}
