/*
 * Sets whether Weme push messages are received at all. With a WmCore instance, the "allow" flag
 * goes to WmPushService.requestAllowPushMessage and an AllowPushMessageResponder replies later.
 * Otherwise an AllowPushMessageNotInitialized runnable returns the not-initialized error.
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
 * Weme 푸시 메시지 수신 허용 여부를 설정
 */
final class AllowPushMessageHandler implements WmInterfaceBrokerAsyncHandler {
    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> secureData, WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            // "allow" must be a Boolean or the cast throws. For {"allow": true}, true is
            // requested, and uri and requestId travel with the responder.
            WmPushService.requestAllowPushMessage((Boolean)secureData.get("allow"), new AllowPushMessageResponder(this, callback, uri, requestId));
        } else {
            // The error is wrapped in a Runnable and passed to UiThreadManager.runOnUiThread
            // rather than sent directly from handle.
            UiThreadManager.runOnUiThread(new AllowPushMessageNotInitialized(this, callback, uri, requestId));
        }
    }
}
