/*
 * Resume callback for WmCore whose only visible effect is to log the resume error object; it keeps
 * a reference to the owning activity.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

import kr.co.dalraria.global.weme.AuthType;
import kr.co.dalraria.global.weme.WemeManager;

class WmResumeCallbackHandler implements WmCore.WmResumeCallback {
    final everytown owner;

    WmResumeCallbackHandler(everytown instance) {
        owner = instance;
    }

    public void onResume(WmError error) {
        Log.d("BillingService", "WmCore.resume: " + error);
        AuthType authType = WemeManager.getInstance().authType;
        AuthType googleAuth = AuthType.AUTH_GOOGLE;
        error.isSuccess();
    }
}
