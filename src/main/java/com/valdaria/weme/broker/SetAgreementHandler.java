/*
 * Stores the caller's agreement flag through WmPlatformView and returns a success response
 * synchronously, or the not-initialized error when WmCore has no instance.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

final class SetAgreementHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
   @Override
   public String handle(Activity activity, String uri, Map<String, Object> params) {
      // This is read before the instance check, so a missing or non-Boolean agreement throws even
      // when the SDK is not initialized.
      boolean agreement = ((Boolean)params.get("agreement")).booleanValue();
      if(WmCore.getInstance() == null) {
         return InterfaceBrokerUtil.getNotInitializedSDKError(uri, (String)null);
      }
      WmPlatformView.setAgreement(agreement);
      return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, (String)null);
   }
}
