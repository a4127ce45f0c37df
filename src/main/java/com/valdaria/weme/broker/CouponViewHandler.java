/*
 * Opens the coupon view with the request's additionalParams map and answers asynchronously: when
 * the view's callback fires, its WmError becomes the broker JSON reply carrying the request's uri
 * and id.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

final class CouponViewHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      WmPlatformView.showCouponView(activity, (Map)params.get("additionalParams"), new WmPlatformView.WmWebViewCallback() {
         @Override
         public void onResponse(WmError error) {
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
         }
      });
   }
}
