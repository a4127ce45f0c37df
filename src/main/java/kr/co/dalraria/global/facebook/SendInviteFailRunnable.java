/*
 * Reports to native code, on the GL thread, that the invite failed.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class SendInviteFailRunnable implements Runnable {

	@Override
	public void run() {
		feverNative.platformSendInviteMessageResult(false, 0);
	}

}
