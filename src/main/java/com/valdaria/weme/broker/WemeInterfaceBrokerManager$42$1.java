package com.valdaria.weme.broker;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmOAuth;

import org.a.a.d;

/**
 * Converts a Naver login result into the broker reply for the request identified by uri and
 * requestId.
 */
class WemeInterfaceBrokerManager$42$1 implements WmOAuth.WmOAuthLoginCallback {
   final WemeInterfaceBrokerManager$42 this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$42$1(final WemeInterfaceBrokerManager$42 outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.this$0 = outer;
      this.val$callback = callback;
      this.val$uri = uri;
      this.val$requestId = requestId;
   }

   @Override
   public void onLogin(WmError error, WmAuthData authData) {
      // authData is touched only on success, where its map is placed under authData. Otherwise
      // only the error goes back, through makeResponseJSONString.
      if (error.isSuccess()) {
         d result = new d();
         result.put("authData", authData.getAuthDataMap());
         this.val$callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.val$uri, this.val$requestId, result));
      } else {
         this.val$callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, error));
      }

   }
}
