/*
 * Reports to native code, on the GL thread, that the invite was sent.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class SendInviteSuccessRunnable implements Runnable {

	@Override
	public void run() {
		feverNative.platformSendInviteMessageResult(true, 0);
	}

}
