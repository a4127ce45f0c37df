package kr.co.dalraria.global.invite;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

/**
 * Called on each session state change but acts only once the session is open. A failed login
 * reports a failed invite; closed states report nothing.
 */
class SessionStatusCallback implements StatusCallback {
	final InviteManager manager;
	private final String caption;
	private final String description;
	private final String link;
	private final String picture;

	SessionStatusCallback(InviteManager manager, String caption, String description, String link, String picture) {
		this.manager = manager;
		this.caption = caption;
		this.description = description;
		this.link = link;
		this.picture = picture;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			// The me request runs before the post; its result is not used.
			Request.newMeRequest(session, new MeRequestCallback(this, caption, description, link, picture)).executeAsync();
		} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
			manager.notifyInviteResult(false);
		}
	}
}
