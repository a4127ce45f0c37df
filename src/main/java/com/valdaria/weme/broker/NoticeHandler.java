/*
 * Opens the notice browser with the caller's additionalParams and, once the browser reports back,
 * turns its WmError into the response for this uri and requestId.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformBrowser;

import java.util.Map;

final class NoticeHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      // No WmCore instance check is made here; a missing additionalParams key passes null on.
      WmPlatformBrowser.showNotice(activity, (Map)params.get("additionalParams"), new WmPlatformBrowser.WmBrowserCallback() {
         @Override
         public void onResponse(WmError error) {
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
         }
      });
   }
}
