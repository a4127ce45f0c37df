/*
 * Sets whether night-time push is allowed. With a WmCore instance, the "allow" flag goes to
 * WmPushService.requestAllowPushAtNight and an AllowPushAtNightResponder replies later. Otherwise
 * an AllowPushAtNightNotInitialized runnable sends the not-initialized error.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPushService;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.broker.WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

/**
 * 야간 푸시를 허용할지 여부를 설정
 */
final class AllowPushAtNightHandler implements WmInterfaceBrokerAsyncHandler {
    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> secureData, WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            // "allow" must hold a Boolean or the cast throws. For {"allow": false}, false is
            // requested, and the responder carries uri and requestId for the reply.
            WmPushService.requestAllowPushAtNight((Boolean) secureData.get("allow"), new AllowPushAtNightResponder(this, callback, uri, requestId));
        } else {
            // The error reply is wrapped in a Runnable and handed to UiThreadManager.runOnUiThread
            // instead of calling the callback here.
            UiThreadManager.runOnUiThread(new AllowPushAtNightNotInitialized(this, callback, uri, requestId));

        }
    }
}
