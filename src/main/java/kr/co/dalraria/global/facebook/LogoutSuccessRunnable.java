/*
 * Runs on the GL thread to tell native code that logout succeeded.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class LogoutSuccessRunnable implements Runnable {
	public void run() {
		feverNative.platformLogoutResult(true, 0);
	}
}
