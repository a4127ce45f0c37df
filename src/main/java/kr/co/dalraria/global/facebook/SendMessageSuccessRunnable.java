/*
 * Reports a successful message send to native code on the GL thread.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

class SendMessageSuccessRunnable implements Runnable {

	@Override
	public void run() {
		feverNative.platformSendMessageResult(true, 0);
	}

}
