/*
 * Synchronously reports whether agreement is needed by returning the response string at once, with
 * WmPlatformView.needAgreement stored under the key agreement.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

import org.a.a.d;

final class NeedAgreementHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
   @Override
   public String handle(Activity activity, String uri, Map<String, Object> params) {
      if(WmCore.getInstance() == null) {
         // Sync calls carry no request id, so null stands in for it here and in the success
         // response.
         return InterfaceBrokerUtil.getNotInitializedSDKError(uri, (String)null);
      }
      d result = new d();
      result.put("agreement", WmPlatformView.needAgreement());
      return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, (String)null, result);
   }
}
