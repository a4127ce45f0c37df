/*
 * Starts a Twitter login through WmOAuth.loginTwitter with the activity, the orientation from
 * WemeInterfaceBrokerManager.getDisplayOrientation, and consumerKey, consumerSecret and
 * callbackUrl read from the request map.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class LoginTwitterHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(final Activity activity, final String uri, final String requestId, final Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      if (WmCore.getInstance() != null) {
         final String consumerKey = (String)params.get("consumerKey");
         final String consumerSecret = (String)params.get("consumerSecret");
         final String callbackUrl = (String)params.get("callbackUrl");
         // The result goes to an OAuthLoginResponder built from this handler, the broker callback,
         // uri and requestId.
         WmOAuth.loginTwitter(activity, WemeInterfaceBrokerManager.getDisplayOrientation(params), consumerKey, consumerSecret, callbackUrl, new OAuthLoginResponder(this, callback, uri, requestId));
      } else {
         // With no WmCore instance the login is skipped and the not-initialized error is posted
         // instead.
         UiThreadManager.runOnUiThread(new LoginTwitterNotInitializedTask(this, callback, uri, requestId));
      }
   }
}
