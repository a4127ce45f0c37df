/*
 * Tells native code, on the GL thread, that user info could not be fetched, with an empty result.
 * The stored runnable is not read.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

class UserInfoFailRunnable implements Runnable {
	final UserInfoFetchRunnable fetchRunnable;

	UserInfoFailRunnable(UserInfoFetchRunnable userinfofetchrunnable) {
		fetchRunnable = userinfofetchrunnable;
	}

	public void run() {
		feverNative.platformUserInfo(false, "", false);
	}
}
