/*
 * Runnable built for LoginWemeHandler that, when run, sends the not-initialized error tagged with
 * the stored uri and requestId to the broker callback.
 */
package com.valdaria.weme.broker;

class LoginWemeNotInitializedTask implements Runnable {
   final LoginWemeHandler outer;
   final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
   final String requestId;
   final String uri;

   LoginWemeNotInitializedTask(final LoginWemeHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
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
