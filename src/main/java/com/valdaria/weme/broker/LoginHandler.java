/*
 * Starts WmCore.login with auth data built by WmAuthData.createAuthData from the request's
 * authData map, relaying the result through LoginCallback, or posts the not-initialized error when
 * no WmCore instance exists.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class LoginHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
    LoginHandler() {
    }

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> params, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        WmCore core = WmCore.getInstance();
        if (core != null) {
            // authData is cast to a raw Map; a value of another type throws ClassCastException
            // before login starts.
            core.login(WmAuthData.createAuthData((Map) params.get("authData")), new LoginCallback(this, callback, uri, requestId));
        } else {
            UiThreadManager.runOnUiThread(new LoginNotInitializedTask(this, callback, uri, requestId));
        }
    }
}
