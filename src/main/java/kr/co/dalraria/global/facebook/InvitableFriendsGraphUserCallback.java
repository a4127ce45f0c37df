/*
 * Final step of the friend-list lookup. It joins the friends JSON carried over from the first
 * request with the invitable-friends JSON and queues both to native code on the GL thread. When
 * the session changed or no user came back, the friends JSON is still sent, with an empty
 * invitable list.
 */
package kr.co.dalraria.global.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.feverNative;

//InvitabeFriendList
class InvitableFriendsGraphUserCallback implements Request.GraphUserCallback {
	final FriendsGraphUserCallback parentCallback;
	private final Session session;
	private final String userResult;
	private final String id;

	InvitableFriendsGraphUserCallback(FriendsGraphUserCallback _parentCallback, Session _session, String _userResult,
			String _id) {
		parentCallback = _parentCallback;
		session = _session;
		userResult = _userResult;
		id = _id;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (session == Session.getActiveSession() && user != null) {
			String friendsResult = user.getInnerJSONObject().toString();
			everytown.getGlSurfaceView().queueEvent(new FriendListResultRunnable(this, userResult, friendsResult, id));
		} else {
			feverNative.platformFriendList(true, userResult, "", id);
		}
	}
}
