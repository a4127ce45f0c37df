/*
 * Handles the logout broker call asynchronously: when WmCore has an instance it starts logout and
 * leaves the reply to a LogoutCallback; otherwise the not-initialized error goes out instead.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class LogoutHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(final Activity activity, final String uri, final String requestId, final Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      WmCore instance = WmCore.getInstance();
      if (instance != null) {
         // LogoutCallback keeps the uri and requestId, so the later logout result is answered
         // under this same request.
         instance.logout(new LogoutCallback(this, callback, uri, requestId));
      } else {
         // The error reply reaches the callback through UiThreadManager, as in the other handlers
         // here that find no instance.
         UiThreadManager.runOnUiThread(new LogoutNotInitializedTask(this, callback, uri, requestId));
      }
   }
}
