/*
 * Finishes a device login: once DeviceLoginCallback3 has handed device auth data to WmCore, this
 * callback logs the outcome and reports it through WemeManager's static hooks.
 */
package kr.co.dalraria.global.weme;

import android.util.Log;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

class CoreLoginCallback implements WmCore.WmLoginCallback {
    final DeviceLoginCallback3 parent;

    CoreLoginCallback(DeviceLoginCallback3 callback3) {
        parent = callback3;
    }

    @Override
    public void onLogin(WmError error, Object obj) {
        Log.d("WemeManager", (new StringBuilder()).append("onLogin: ").append(error).toString());
        // On success the player key is only logged, then true is posted and state listeners are
        // told; on failure the platform error handler runs before false is posted.
        if (error.isSuccess()) {
            Log.d("WemeManager", (new StringBuilder()).append("Player Key: ").append(WmCore.getInstance().getPlayerKey()).toString());
            WemeManager.postLoginResult(true);
            WemeManager.notifyStateChanged();
        } else {
            WemeManager.handleWemePlatformError(error);
            WemeManager.postLoginResult(false);
        }
    }
}
