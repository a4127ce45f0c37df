/*
 * Asks WmCore to resume and relays the WmError it reports as the response for this uri and
 * requestId; with no instance the not-initialized error is posted to the UI thread instead.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class ResumeHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      WmCore core = WmCore.getInstance();
      if(core != null) {
         // One reply path serves success and failure alike, unlike the request and promotion
         // callbacks, which add a payload on success.
         core.resume(new WmCore.WmResumeCallback() {
            @Override
            public void onResume(WmError error) {
               callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
            }
         });
      } else {
         UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(uri, requestId));
            }
         });
      }

   }
}
