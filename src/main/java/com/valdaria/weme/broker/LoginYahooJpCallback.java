/*
 * Converts the outcome of WmOAuth.loginYahooJp into one broker response for the stored callback,
 * tagged with the uri and requestId of the originating request.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmOAuth;

import org.a.a.d;

class LoginYahooJpCallback implements WmOAuth.WmOAuthLoginCallback {
   final LoginYahooJpHandler outer;
   final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
   final String requestId;
   final String uri;

   /**
    * uri and requestId are kept so the later login result can be matched by the broker to the
    * request that started it.
    */
   LoginYahooJpCallback(final LoginYahooJpHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.outer = outer;
      this.callback = callback;
      this.uri = uri;
      this.requestId = requestId;
   }

   @Override
   public void onLogin(WmError error, WmAuthData authData) {
      // Success puts authData.getAuthDataMap() under authData; failure encodes only the error,
      // leaving authData unread.
      if (error.isSuccess()) {
         d result = new d();
         result.put("authData", authData.getAuthDataMap());
         this.callback.onResponse(InterfaceBrokerUtil.makeSuccessResponseJSONString(this.uri, this.requestId, result));
      } else {
         this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error));
      }

   }
}
