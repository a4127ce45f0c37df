/*
 * Starts a Facebook login on the given Activity and reports the resulting auth data asynchronously
 * through LoginFacebookResponder. The appId, redirectUri and permissions come from secureData.
 * Without a WmCore instance, LoginFacebookNotInitialized sends the not-initialized error.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.broker.WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler;
import com.valdaria.weme.common.UiThreadManager;

import java.util.List;
import java.util.Map;

/**
 * Facebook 로그인을 수행하여 인증 정보를 조회
 */
final class LoginFacebookHandler implements WmInterfaceBrokerAsyncHandler {
    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> secureData, WmInterfaceBrokerCallback callback) {
        if (WmCore.getInstance() != null) {
            String appId = (String)secureData.get("appId");
            // The List cast is unchecked, so non-String elements pass here and fail only when read
            // as Strings.
            List<String> permissions = (List<String>)secureData.get("permissions");
            String redirectUri = (String) secureData.get("redirectUri");
            // Display orientation is derived from secureData by
            // WemeInterfaceBrokerManager.getDisplayOrientation. The call takes redirectUri before
            // permissions, the reverse of the order in which they are read above.
            WmOAuth.loginFacebook(activity, WemeInterfaceBrokerManager.getDisplayOrientation(secureData), appId, redirectUri, permissions, new LoginFacebookResponder(this, callback, uri, requestId));
        } else {
            // The error reply is wrapped in a Runnable and passed to
            // UiThreadManager.runOnUiThread.
            UiThreadManager.runOnUiThread(new LoginFacebookNotInitialized(this, callback, uri, requestId));
        }
    }
}
