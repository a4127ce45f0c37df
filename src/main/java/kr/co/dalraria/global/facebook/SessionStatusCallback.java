package kr.co.dalraria.global.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Every call with an opened session reports register success, a failed login reports
		// failure. Other states send nothing.
		if (session.isOpened()) {
			FacebookManager.onRegisterResult(true, 0);
		} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
			FacebookManager.onRegisterResult(false, 0);
		}
	}
}
