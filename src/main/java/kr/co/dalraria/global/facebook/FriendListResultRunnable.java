/*
 * Runs on the GL thread. Passes native code the user's friends JSON, the invitable-friends JSON
 * and the caller's id, always with success true.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

class FriendListResultRunnable implements Runnable {
	final InvitableFriendsGraphUserCallback parentCallback;

	FriendListResultRunnable(InvitableFriendsGraphUserCallback _parentCallback, String _result, String _result2,
			String _id) {
		parentCallback = _parentCallback;
		result = _result;
		result2 = _result2;
		id = _id;
	}

	public void run() {
		feverNative.platformFriendList(true, result, result2, id);
	}

	private final String result;
	private final String result2;
	private final String id;
}
