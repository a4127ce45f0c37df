/*
 * Relays Facebook session changes to WemeManager. An opened session first reports the open and
 * then refreshes the user, while a failed login posts a false result; other states are ignored.
 */
package kr.co.dalraria.global.weme;

import android.util.Log;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class FacebookSessionCallback implements StatusCallback {
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			WemeManager.onFacebookSessionOpened();
			WemeManager.refreshFacebookUser();
		}
		else if(state == SessionState.CLOSED_LOGIN_FAILED)
		{
			Log.d("FACEBOOK", "SessionState.CLOSED_LOGIN_FAILED");
			WemeManager.postLoginResult(false);
		}
	}
};
