package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread for network failures, timeouts, connection failures and invalid server
 * responses: the engine shows its D010 alert.
 */
class ShowD010ErrorTask implements Runnable {
	@Override
	public void run() {
		feverNative.showWemeErrorAlertView("D010");
	}
}
