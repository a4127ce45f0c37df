/*
 * Login callback that sorts an OAuth result into three outcomes, each of which queues native work
 * on the GL thread through queueEvent. On success it hides the auth view and hands the auth data
 * to WemeManager.loginLineAuth. A user cancel queues the native cancel. Any other error hides the
 * auth view and resets WemeManager's pending-login state.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmOAuth;

import kr.co.dalraria.global.weme.WemeManager;

class LineLoginCallback implements WmOAuth.WmOAuthLoginCallback {
    final everytown owner;

    LineLoginCallback(everytown everytown) {
    	owner = everytown;
    }

    public void onLogin(WmError error, WmAuthData authData) {
    	Log.d("BillingService", "WmOAuthLoginCallback");
    	if (error.isSuccess()) {
            Log.d("BillingService", "Line Auth Success");
            everytown.getGlSurfaceView().queueEvent(new HideLineAuthViewTask(this));
            WemeManager.getInstance().loginLineAuth(authData);
        } else if (error.getCode() == WmErrorCode.WM_ERR_USER_CANCELED) {
        	Log.d("BillingService", "Line Auth Cancel");
        	everytown.getGlSurfaceView().queueEvent(new CancelLineLoginTask(this));
        } else {
        	Log.d("BillingService", "Line Auth Failed");
        	everytown.getGlSurfaceView().queueEvent(new HideLineAuthViewOnFailTask(this));
            WemeManager.getInstance().resetLoginPending();
        }
    }
}
