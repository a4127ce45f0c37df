/*
 * Starts a Weibo login through WmOAuth.loginWeibo using the activity, the display orientation that
 * WemeInterfaceBrokerManager derives from the request map, and clientId, clientSecret and scopes;
 * LoginWeiboCallback builds the response.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.common.UiThreadManager;

import java.util.List;
import java.util.Map;

final class LoginWeiboHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(final Activity activity, final String uri, final String requestId, final Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      if (WmCore.getInstance() != null) {
         final String clientId = (String)params.get("clientId");
         final String clientSecret = (String)params.get("clientSecret");
         final List scopes = (List)params.get("scopes");
         WmOAuth.loginWeibo(activity, WemeInterfaceBrokerManager.getDisplayOrientation(params), clientId, clientSecret, scopes, new LoginWeiboCallback(this, callback, uri, requestId));
      } else {
         // Without a WmCore instance the login is never started and the not-initialized error is
         // delivered through a posted task.
         UiThreadManager.runOnUiThread(new LoginWeiboNotInitializedTask(this, callback, uri, requestId));
      }
   }
}
