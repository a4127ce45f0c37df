/*
 * Converts the raw friends response into a GraphUser and passes it, with the response, to the
 * wrapped callback. When no callback was given, the call is skipped.
 */
package kr.co.dalraria.global.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class UserInfoBatchCallback implements Request.Callback {
	final FriendListRunnable friendListRunnable;

	private final Request.GraphUserCallback callback;

	UserInfoBatchCallback(FriendListRunnable _friendListRunnable, Request.GraphUserCallback graphUserCallback) {
		friendListRunnable = _friendListRunnable;
		callback = graphUserCallback;
	}

	@Override
	public void onCompleted(Response response) {
		if (callback != null)
			callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response);

	}

}
