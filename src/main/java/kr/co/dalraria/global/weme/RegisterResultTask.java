package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread: tells the engine how the login ended.
 */
class RegisterResultTask implements Runnable {
	private final boolean success;

	RegisterResultTask(boolean success) {
		this.success = success;
	}

	@Override
	public void run() {
		feverNative.platformRegisterResult(success, 0);
	}
}
