/*
 * Closes views in one call to WmPlatformView.closeViews() and returns a success response
 * synchronously; when WmCore has no instance it returns the not-initialized error and closes
 * nothing.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

final class CloseViewsHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
   @Override
   public String handle(Activity activity, String uri, Map<String, Object> params) {
      if(WmCore.getInstance() == null) {
         return InterfaceBrokerUtil.getNotInitializedSDKError(uri, (String)null);
      }
      WmPlatformView.closeViews();
      return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, (String)null);
   }
}
