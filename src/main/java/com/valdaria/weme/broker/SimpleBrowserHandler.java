/*
 * Opens a simple browser at the given url, passing isWithAuthParams and additionalParams from the
 * caller, and relays the browser's WmError to the broker callback.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformBrowser;

import java.util.Map;

final class SimpleBrowserHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      // isWithAuthParams must be a Boolean and url a String, or the casts throw before the browser
      // opens.
      WmPlatformBrowser.showSimpleBrowser(activity, (Boolean)params.get("isWithAuthParams"), (String)params.get("url"), (Map)params.get("additionalParams"), new WmPlatformBrowser.WmBrowserCallback() {
         @Override
         public void onResponse(WmError error) {
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
         }
      });
   }
}
