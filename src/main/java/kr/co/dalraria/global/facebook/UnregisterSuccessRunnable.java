/*
 * Reports a successful unregister to native code on the GL thread.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class UnregisterSuccessRunnable implements Runnable {
	public void run() {
		feverNative.platformUnRegisterResult(true, 0);
	}
}
