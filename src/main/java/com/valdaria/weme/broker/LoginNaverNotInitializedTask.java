/*
 * Runnable that LoginNaverHandler posts through UiThreadManager.runOnUiThread when
 * WmCore.getInstance() is null; it sends the not-initialized error for the stored uri and
 * requestId.
 */
package com.valdaria.weme.broker;

class LoginNaverNotInitializedTask implements Runnable {
   final LoginNaverHandler outer;
   final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
   final String requestId;
   final String uri;

   LoginNaverNotInitializedTask(final LoginNaverHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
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
