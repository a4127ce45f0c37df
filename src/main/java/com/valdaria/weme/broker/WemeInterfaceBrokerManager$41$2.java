package com.valdaria.weme.broker;

/**
 * Delivers the not-initialized error for a Google auth-code request, keyed by the request's uri
 * and requestId.
 */
class WemeInterfaceBrokerManager$41$2 implements Runnable {
   final WemeInterfaceBrokerManager$41 this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$41$2(final WemeInterfaceBrokerManager$41 outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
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
