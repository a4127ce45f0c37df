package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread: hands the user info to the engine.
 */
class LoginInfoTask implements Runnable {
	final WemeManager manager;
	private final boolean success;
	private final String info;
	private final boolean idNotNull;

	LoginInfoTask(WemeManager manager, boolean success, String info, boolean idNotNull) {
		this.manager = manager;
		this.success = success;
		this.info = info;
		this.idNotNull = idNotNull;
	}

	@Override
	public void run() {
		feverNative.platformUserInfo(success, info, idNotNull);
	}
}
