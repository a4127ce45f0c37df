/*
 * Starts a Weme login on the given Activity with clientId and clientSecret from the request. Auth
 * data is returned asynchronously through LoginWemeResponder. Without a WmCore instance,
 * LoginWemeNotInitialized sends the not-initialized error.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.broker.WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

/**
 * Weme 로그인을 수행하여 인증 정보를 조회
 */
final class LoginWemeHandler implements WmInterfaceBrokerAsyncHandler {
    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> secureData, WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            String clientId = (String)secureData.get("clientId");
            // Both values must be Strings or the casts throw. A missing key passes null to
            // loginWeme.
            String clientSecret = (String)secureData.get("clientSecret");

            // Display orientation is taken from secureData through
            // WemeInterfaceBrokerManager.getDisplayOrientation. The responder keeps uri and
            // requestId for the reply.
            WmOAuth.loginWeme(activity, WemeInterfaceBrokerManager.getDisplayOrientation(secureData), clientId, clientSecret, new LoginWemeResponder(this, callback, uri, requestId));
        } else {
            // The error reply is wrapped in a Runnable and handed to
            // UiThreadManager.runOnUiThread.
            UiThreadManager.runOnUiThread(new LoginWemeNotInitialized(this, callback, uri, requestId));
        }
    }
}
