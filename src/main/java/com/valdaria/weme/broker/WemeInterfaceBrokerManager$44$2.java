package com.valdaria.weme.broker;

/**
 * Delivers the not-initialized error for a Weibo login request, tagged with the request's uri and
 * requestId.
 */
class WemeInterfaceBrokerManager$44$2 implements Runnable {
   final WemeInterfaceBrokerManager$44 this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$44$2(final WemeInterfaceBrokerManager$44 outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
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
