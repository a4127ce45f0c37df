/*
 * Adapts a browser callback to a broker reply: when the customer service center browser reports
 * its WmError, onResponse builds the JSON reply for the stored uri and request id and passes it to
 * the broker callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformBrowser;

class CustomerServiceCenterCallback implements WmPlatformBrowser.WmBrowserCallback {
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String uri;
    final String requestId;

    CustomerServiceCenterCallback(CustomerServiceCenterHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(WmError error) {
        this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error));
    }
}
