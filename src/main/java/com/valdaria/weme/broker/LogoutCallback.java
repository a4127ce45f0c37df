/*
 * Relays the result of a WmCore logout to the broker callback as one response carrying only the
 * error, tagged with the stored uri and requestId.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

class LogoutCallback implements WmCore.WmLogoutCallback {
   final LogoutHandler outer;
   final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
   final String requestId;
   final String uri;

   LogoutCallback(final LogoutHandler outer, final WmInterfaceBroker.WmInterfaceBrokerCallback callback, final String uri, final String requestId) {
      this.outer = outer;
      this.callback = callback;
      this.uri = uri;
      this.requestId = requestId;
   }

   @Override
   public void onLogout(WmError error) {
      // No payload is added, so success and failure differ only in the encoded error.
      this.callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(this.uri, this.requestId, error));
   }
}
