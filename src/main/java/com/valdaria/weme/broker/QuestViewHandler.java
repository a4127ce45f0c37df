/*
 * Opens the quest view with only the caller's additionalParams and relays the view's WmError to
 * the broker callback as the response for this uri and requestId.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

final class QuestViewHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {
   @Override
   public void handle(Activity activity, final String uri, final String requestId, Map<String, Object> params, final WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
      // This overload takes no url; QuestViewWithUrlHandler calls the one that does.
      WmPlatformView.showQuestView(activity, (Map)params.get("additionalParams"), new WmPlatformView.WmWebViewCallback() {
         @Override
         public void onResponse(WmError error) {
            callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, error));
         }
      });
   }
}
