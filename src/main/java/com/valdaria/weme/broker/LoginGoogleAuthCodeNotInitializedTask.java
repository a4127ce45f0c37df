/*
 * Runnable posted through UiThreadManager.runOnUiThread by LoginGoogleAuthCodeHandler when
 * WmCore.getInstance() is null; running it sends the not-initialized error for the stored uri and
 * requestId to the broker callback.
 */
package com.valdaria.weme.broker;

class LoginGoogleAuthCodeNotInitializedTask implements Runnable {
   final LoginGoogleAuthCodeHandler outer;
   final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
   final String requestId;
   final String uri;

   LoginGoogleAuthCodeNotInitializedTask(final LoginGoogleAuthCodeHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.outer = outer;
      this.callback = callback;
      this.uri = uri;
      this.requestId = requestId;
   }

   @Override
   public void run() {
      this.callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(this.uri, this.requestId));
   }
}
