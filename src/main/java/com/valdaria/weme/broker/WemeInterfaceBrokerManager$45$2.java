package com.valdaria.weme.broker;

/**
 * Sends the not-initialized error for a request that arrived before WmCore existed, keyed by its
 * uri and requestId.
 */
class WemeInterfaceBrokerManager$45$2 implements Runnable {
   final LoginWemeHandler this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$45$2(final LoginWemeHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.this$0 = outer;
      this.val$callback = callback;
      this.val$uri = uri;
      this.val$requestId = requestId;
   }

   @Override
   public void run() {
      this.val$callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(this.val$uri, this.val$requestId));
   }
}
