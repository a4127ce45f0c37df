/*
 * Queued on the GL thread to report a failed post, passing the given error code along.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class PostImageFailRunnable implements Runnable {

	private final int errorCode;

	public PostImageFailRunnable(int _errorCode) {
		errorCode = _errorCode;
	}

	public void run() {
		feverNative.platformPostWithImageResult(false, errorCode);
	}
}
