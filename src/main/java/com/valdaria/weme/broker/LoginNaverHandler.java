/*
 * Starts a Naver login through WmOAuth.loginNaver with the activity, the orientation from
 * WemeInterfaceBrokerManager.getDisplayOrientation, and clientId, clientSecret and redirectUri
 * taken from the request map; LoginNaverCallback builds the response.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class LoginNaverHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(final Activity activity, final String uri, final String requestId, final Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      if (WmCore.getInstance() != null) {
         // Absent keys yield null; non-String values throw ClassCastException here, before the
         // login starts.
         final String clientId = (String)params.get("clientId");
         final String clientSecret = (String)params.get("clientSecret");
         final String redirectUri = (String)params.get("redirectUri");
         WmOAuth.loginNaver(activity, WemeInterfaceBrokerManager.getDisplayOrientation(params), clientId, clientSecret, redirectUri, new LoginNaverCallback(this, callback, uri, requestId));
      } else {
         UiThreadManager.runOnUiThread(new LoginNaverNotInitializedTask(this, callback, uri, requestId));
      }
   }
}
