/*
 * Suspend callback for WmCore whose only visible effect is to log the suspend error object.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

class WmSuspendCallbackHandler implements WmCore.WmSuspendCallback {
    final everytown owner;

    WmSuspendCallbackHandler(everytown everytown) {
        owner = everytown;
    }

    public void onSuspend(WmError error) {
    	Log.d("BillingService", "WmCore.suspend: " + error);
    	error.isSuccess();
    }
}
