package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread: hands the value given to notifyAuthReady to the engine.
 */
class ChangedIdpTask implements Runnable {
	private final String value;

	ChangedIdpTask(String value) {
		this.value = value;
	}

	@Override
	public void run() {
		feverNative.feverSetChangeIDP(value);
	}
}
