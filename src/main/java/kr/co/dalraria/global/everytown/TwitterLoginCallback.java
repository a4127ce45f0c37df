/*
 * Login callback that sorts an OAuth result into three outcomes, each of which queues native work
 * on the GL thread through queueEvent. On success it hides the auth view and hands the auth data
 * to WemeManager.loginTwitter. A user cancel queues the native cancel. Any other error hides the
 * auth view and resets WemeManager's pending-login state.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmOAuth;

import kr.co.dalraria.global.weme.WemeManager;

class TwitterLoginCallback implements WmOAuth.WmOAuthLoginCallback {
    final everytown owner;

    TwitterLoginCallback(everytown everytown) {
    	owner = everytown;
    }

    public void onLogin(WmError error, WmAuthData authData) {
    	Log.d("BillingService", "WmOAuthLoginCallback");
    	if (error.isSuccess()) {
            Log.d("BillingService", "Twitter Auth Success");
            everytown.getGlSurfaceView().queueEvent(new HideTwitterAuthViewTask(this));
            WemeManager.getInstance().loginTwitter(authData);
        } else if (error.getCode() == WmErrorCode.WM_ERR_USER_CANCELED) {
        	Log.d("BillingService", "Twitter Auth Cancel");
        	everytown.getGlSurfaceView().queueEvent(new CancelTwitterLoginTask(this));
        } else {
        	Log.d("BillingService", "Twitter Auth Failed");
        	everytown.getGlSurfaceView().queueEvent(new HideTwitterAuthViewOnFailTask(this));
            WemeManager.getInstance().resetLoginPending();
        }
    }
}
