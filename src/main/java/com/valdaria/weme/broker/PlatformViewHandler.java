/*
 * Shows the platform view with the caller's additionalParams and answers the broker callback with
 * the WmError the view reports when it finishes.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

final class PlatformViewHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      // A type entry has no effect; its presence is only logged as an error, and the view opens
      // regardless.
      if(params.containsKey("type")) {
         WmLog.e("WemeInterfaceBrokerManager", "showPlatformView: type doesn\'t work anymore.");
      }

      WmPlatformView.showPlatformView(activity, (Map)params.get("additionalParams"), new WmPlatformView.WmWebViewCallback() {
         @Override
         public void onResponse(WmError error) {
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
         }
      });
   }
}
