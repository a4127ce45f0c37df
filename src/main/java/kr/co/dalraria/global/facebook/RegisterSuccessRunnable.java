/*
 * Reports a successful login to native code on the GL thread.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class RegisterSuccessRunnable implements Runnable {

	@Override
	public void run() {
		feverNative.platformRegisterResult(true, 0);
	}

}
