/*
 * Queued on the GL thread to report success; code 1 marks a feed dialog closed without a post id.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class PostImageSuccessRunnable implements Runnable {

	private final int errorCode;

	public PostImageSuccessRunnable(int _errorCode) {
		errorCode = _errorCode;
	}

	public void run() {
		feverNative.platformPostWithImageResult(true, errorCode);
	}
}
