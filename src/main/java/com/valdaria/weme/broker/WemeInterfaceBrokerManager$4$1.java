package com.valdaria.weme.broker;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

/**
 * Turns the logout result into the broker reply for the request identified by uri and requestId.
 */
class WemeInterfaceBrokerManager$4$1 implements WmCore.WmLogoutCallback {
   final WemeInterfaceBrokerManager$4 this$0;
   final WmInterfaceBroker.WmInterfaceBrokerCallback val$callback;
   final String val$requestId;
   final String val$uri;

   WemeInterfaceBrokerManager$4$1(final WemeInterfaceBrokerManager$4 outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.this$0 = outer;
      this.val$callback = callback;
      this.val$uri = uri;
      this.val$requestId = requestId;
   }

   @Override
   public void onLogout(WmError error) {
      // Both outcomes are built from the error alone through makeResponseJSONString, because
      // logout returns no data to put in a success payload.
      this.val$callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.val$uri, this.val$requestId, error));
   }
}
