/*
 * Reads code, clientId, clientSecret and scopes from the request map and starts
 * WmOAuth.loginGoogleAuthCode, whose result LoginGoogleAuthCodeCallback turns into the response;
 * with no WmCore instance it posts the not-initialized error instead.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.common.UiThreadManager;

import java.util.List;
import java.util.Map;

final class LoginGoogleAuthCodeHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(final Activity activity, final String uri, final String requestId, final Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      if (WmCore.getInstance() != null) {
         // Missing keys pass null through; a value that is not a String, or not a List for scopes,
         // throws ClassCastException here, before the login starts.
         final String code = (String)params.get("code");
         final String clientId = (String)params.get("clientId");
         final String clientSecret = (String)params.get("clientSecret");
         final List scopes = (List)params.get("scopes");
         WmOAuth.loginGoogleAuthCode(code, clientId, clientSecret, scopes, new LoginGoogleAuthCodeCallback(this, callback, uri, requestId));
      } else {
         UiThreadManager.runOnUiThread(new LoginGoogleAuthCodeNotInitializedTask(this, callback, uri, requestId));
      }
   }
}
