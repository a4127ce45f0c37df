package com.valdaria.weme.broker;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmOAuth;

import org.a.a.d;

/**
 * Converts a login result into the broker reply for the request identified by the captured uri and
 * requestId.
 */
class WemeInterfaceBrokerManager$45$1 implements WmOAuth.WmOAuthLoginCallback {
   final LoginWemeHandler this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$45$1(final LoginWemeHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.this$0 = outer;
      this.val$callback = callback;
      this.val$uri = uri;
      this.val$requestId = requestId;
   }

   @Override
   public void onLogin(WmError error, WmAuthData authData) {
      // authData is read only on success, where its map goes under authData. On failure only the
      // error is reported, through makeResponseJSONString.
      if (error.isSuccess()) {
         d result = new d();
         result.put("authData", authData.getAuthDataMap());
         this.val$callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.val$uri, this.val$requestId, result));
      } else {
         this.val$callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, error));
      }

   }
}
