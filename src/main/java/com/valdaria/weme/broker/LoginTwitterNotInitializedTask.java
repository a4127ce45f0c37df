/*
 * Runnable that LoginTwitterHandler posts through UiThreadManager.runOnUiThread when
 * WmCore.getInstance() is null; it sends the not-initialized error, tagged with the stored uri and
 * requestId, to the broker callback.
 */
package com.valdaria.weme.broker;

class LoginTwitterNotInitializedTask implements Runnable {
   final LoginTwitterHandler outer;
   final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
   final String requestId;
   final String uri;

   LoginTwitterNotInitializedTask(final LoginTwitterHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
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
