/*
 * Takes the result of the Google sign-in that everytown.loginWithGoogle starts. On success it
 * passes the user id, two empty strings, the access token, the client id and the client secret to
 * WemeManager.loginGoogle. On any error it calls cancelGoogleLogin instead.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.auth.AuthDataConstants;

import kr.co.dalraria.global.weme.WemeManager;

/**
 * Google sign-in result: on success the account logs in to WeMe, otherwise the login is
 * cancelled.
 */
class GoogleOAuthCallback implements WmOAuth.WmOAuthLoginCallback {
	final everytown owner;

	GoogleOAuthCallback(everytown everytown) {
		owner = everytown;
	}

	public void onLogin(WmError error, WmAuthData authData) {
		Log.d("BillingService", "Google Auth: " + error);
		if (error.isSuccess()) {
			WemeManager.getInstance().loginGoogle(authData.getAuthData(AuthDataConstants.Google.USER_ID), "", "",
					authData.getAuthData(AuthDataConstants.Google.ACCESS_TOKEN), authData.getAuthData(AuthDataConstants.Google.CLIENT_ID),
					authData.getAuthData(AuthDataConstants.Google.CLIENT_SECRET));
		} else {
			WemeManager.getInstance().cancelGoogleLogin();
		}
	}
}
