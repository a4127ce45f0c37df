package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread: lets the engine enable its platform login button.
 */
class GooglePlusLoginRunnable implements Runnable {
	final WemeManager manager;

	GooglePlusLoginRunnable(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		feverNative.platformLoginBtn(true);
	}
}
