/*
 * Opens the quest view at a url the caller gives, along with additionalParams, and sends the
 * view's result back through the broker callback once it reports.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

final class QuestViewWithUrlHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      // params must hold a String under url and a Map under additionalParams, or the casts throw
      // before the view opens.
      WmPlatformView.showQuestView(activity, (String)params.get("url"), (Map)params.get("additionalParams"), new WmPlatformView.WmWebViewCallback() {
         @Override
         public void onResponse(WmError error) {
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
         }
      });
   }
}
