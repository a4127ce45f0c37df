/*
 * Runs after the user info request that fires once the session opens. It ignores the user and the
 * response, even on error, and asks InviteManager to post the feed dialog with the stored content.
 */
package kr.co.dalraria.global.invite;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements GraphUserCallback {
	final SessionStatusCallback sessionCallback;
	private final String caption;
	private final String description;
	private final String link;
	private final String picture;

	MeRequestCallback(SessionStatusCallback sessionCallback, String caption, String description, String link, String picture) {
		this.sessionCallback = sessionCallback;
		this.caption = caption;
		this.description = description;
		this.link = link;
		this.picture = picture;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		sessionCallback.manager.postFeedDialog(caption, description, link, picture);
	}
}
