/*
 * Opens the customer service center browser with the request's additionalParams and answers
 * asynchronously; CustomerServiceCenterCallback turns the browser's result into the reply.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmPlatformBrowser;

import java.util.Map;

final class CustomerServiceCenterHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> params, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        WmPlatformBrowser.showCustomerServiceCenter(activity, (Map) params.get("additionalParams"), new CustomerServiceCenterCallback(this, callback, uri, requestId));
    }
}
