/*
 * Second step of the friend-list lookup. When the friends reply belongs to the still-active
 * session and holds a user, its JSON is kept and a second request fetches invitable friends. That
 * reply goes through FriendsBatchCallback to InvitableFriendsGraphUserCallback. Otherwise native
 * code gets success with two empty strings.
 */
package kr.co.dalraria.global.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import kr.co.dalraria.global.feverNative;

// Friend List
class FriendsGraphUserCallback implements Request.GraphUserCallback {
	final FriendListRunnable friendListRunnable;
	private final Session session;
	private final String id;

	FriendsGraphUserCallback(FriendListRunnable _friendListRunnable, Session _session, String _id) {
		friendListRunnable = _friendListRunnable;
		session = _session;
		id = _id;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// The reference comparison drops replies for a session that was replaced by logout or a
		// new login while the request was in flight.
		if (session == Session.getActiveSession() && user != null) {
			String userResult = user.getInnerJSONObject().toString();

			Request.GraphUserCallback invitableFriendsCallback = new InvitableFriendsGraphUserCallback(this, session,
					userResult, id);

			FriendsBatchCallback friendsCallback = new FriendsBatchCallback(this, invitableFriendsCallback);

			Bundle params = new Bundle();
			params.putString("fields", "invitable_friends.fields(installed,name,picture)");
			Request request = new Request(session, "me", params, HttpMethod.GET, friendsCallback);
			Request.executeBatchAsync(request);
		} else {
			feverNative.platformFriendList(true, "", "", id);
		}
	}
}
