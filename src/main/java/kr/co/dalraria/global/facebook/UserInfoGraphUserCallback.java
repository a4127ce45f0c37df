/*
 * Handles the user-info reply. When it belongs to the still-active session and holds a user, the
 * user's JSON is queued to the GL thread in a LoginInfoTask. Otherwise a LogoutInfoTask is queued.
 */
package kr.co.dalraria.global.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import kr.co.dalraria.global.everytown.everytown;

class UserInfoGraphUserCallback implements Request.GraphUserCallback {
	final UserInfoFetchRunnable fetchRunnable;
	private final Session session;

	UserInfoGraphUserCallback(UserInfoFetchRunnable _fetchRunnable, Session session2) {
		fetchRunnable = _fetchRunnable;
		session = session2;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (session == Session.getActiveSession() && user != null) {
			String result = user.getInnerJSONObject().toString();
			everytown.getGlSurfaceView().queueEvent(new LoginInfoTask(this, result));
		} else {
			everytown.getGlSurfaceView().queueEvent(new LogoutInfoTask(this));
		}
	}
}
