/*
 * Starts a Yahoo Japan login through WmOAuth.loginYahooJp with the activity, the orientation from
 * WemeInterfaceBrokerManager.getDisplayOrientation, and clientId and scopes from the request map;
 * LoginYahooJpCallback builds the response.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.common.UiThreadManager;

import java.util.List;
import java.util.Map;

final class LoginYahooJpHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(final Activity activity, final String uri, final String requestId, final Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      if (WmCore.getInstance() != null) {
         // No client secret is read for this provider; absent keys pass null and wrongly typed
         // values throw ClassCastException before the login starts.
         final String clientId = (String)params.get("clientId");
         final List scopes = (List)params.get("scopes");
         WmOAuth.loginYahooJp(activity, WemeInterfaceBrokerManager.getDisplayOrientation(params), clientId, scopes, new LoginYahooJpCallback(this, callback, uri, requestId));
      } else {
         UiThreadManager.runOnUiThread(new LoginYahooJpNotInitializedTask(this, callback, uri, requestId));
      }
   }
}
