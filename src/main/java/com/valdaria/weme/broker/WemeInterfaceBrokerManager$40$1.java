package com.valdaria.weme.broker;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmOAuth;

import org.a.a.d;

/**
 * Converts a Google login result into the broker reply for the request identified by uri and
 * requestId.
 */
class WemeInterfaceBrokerManager$40$1 implements WmOAuth.WmOAuthLoginCallback {
   final WemeInterfaceBrokerManager$40 this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$40$1(final WemeInterfaceBrokerManager$40 outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.this$0 = outer;
      this.val$callback = callback;
      this.val$uri = uri;
      this.val$requestId = requestId;
   }

   @Override
   public void onLogin(WmError error, WmAuthData authData) {
      // Only on success is authData read. Its map goes under the key authData in the success
      // reply. A failure reports just the error.
      if (error.isSuccess()) {
         d result = new d();
         result.put("authData", authData.getAuthDataMap());
         this.val$callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.val$uri, this.val$requestId, result));
      } else {
         this.val$callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, error));
      }

   }
}
