/*
 * A Runnable that answers a logout request with the SDK-not-initialized error, built from the uri
 * and requestId it stores; LogoutHandler posts it when WmCore has no instance.
 */
package com.valdaria.weme.broker;

class LogoutNotInitializedTask implements Runnable {
   final LogoutHandler outer;
   final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
   final String requestId;
   final String uri;

   LogoutNotInitializedTask(final LogoutHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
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
