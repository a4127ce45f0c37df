/*
 * Answers the agreement query synchronously: a not-initialized error when WmCore has no instance,
 * else a success response whose "agreement" entry holds WmPlatformView.checkAgreement().
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPlatformView;

import java.util.Map;

import org.a.a.d;

final class CheckAgreementHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
   @Override
   public String handle(Activity activity, String uri, Map<String, Object> params) {
      if(WmCore.getInstance() == null) {
         // Sync replies take no request id, hence null here and in the success reply.
         return InterfaceBrokerUtil.getNotInitializedSDKError(uri, (String)null);
      }
      d result = new d();
      result.put("agreement", WmPlatformView.checkAgreement());
      return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, (String)null, result);
   }
}
