/*
 * Opens a web view at the caller's url and, when the view reports back, sends its WmError as the
 * response for this uri and requestId.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

final class WebViewHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      // Unlike the other view handlers, no additionalParams are passed along here.
      WmPlatformView.showWebView(activity, (String)params.get("url"), new WmPlatformView.WmWebViewCallback() {
         @Override
         public void onResponse(WmError error) {
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
         }
      });
   }
}
