/*
 * Connect listener that forwards the outcome to the owning activity, then records it in the static
 * tapjoyConnected flag. Because the owner is notified first, its handlers still see the previous
 * flag value.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener {
    final everytown owner;

    TapjoyConnectListener(everytown everytown) {
    	owner = everytown;
    }

    public void onConnectSuccess() {
        owner.onTapjoyConnectSuccess();
        Log.d("BillingService", "Tapjoy SDK connected");
        everytown.tapjoyConnected = true;
    }

    public void onConnectFailure() {
        owner.onTapjoyConnectFailure();
        Log.d("BillingService", "Tapjoy connect call failed");
        everytown.tapjoyConnected = false;
    }
}
