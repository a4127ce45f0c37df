/*
 * First step of the friend-list lookup. On the UI thread it requests the user's friends with the
 * installed, name and picture fields. The response goes through UserInfoBatchCallback to
 * FriendsGraphUserCallback, which starts the second step.
 */
package kr.co.dalraria.global.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

public class FriendListRunnable implements Runnable {

	private final String id;

	public FriendListRunnable(String id_) {
		id = id_;
	}

	@Override
	public void run() {
		Session session = Session.getActiveSession();
		// With no open session no request is sent, so native code gets no friend-list result at
		// all.
		if (session != null && session.isOpened()) {
			Request.GraphUserCallback friendsCallback = new FriendsGraphUserCallback(this, session, id);

			UserInfoBatchCallback userInfoCallback = new UserInfoBatchCallback(this, friendsCallback);

			Bundle params = new Bundle();
			params.putString("fields", "friends.fields(installed,name,picture)");
			Request request = new Request(session, "me", params, HttpMethod.GET, userInfoCallback);
			Request.executeBatchAsync(request);
		}
	}
}
