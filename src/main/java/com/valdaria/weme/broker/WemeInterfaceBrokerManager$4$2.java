package com.valdaria.weme.broker;

/**
 * Answers a logout request that arrives before WmCore exists, sending the not-initialized error
 * keyed by the request's uri and requestId.
 */
class WemeInterfaceBrokerManager$4$2 implements Runnable {
   final WemeInterfaceBrokerManager$4 this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$4$2(final WemeInterfaceBrokerManager$4 outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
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
