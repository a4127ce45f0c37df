package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread for platformSendInviteResult(false, ...).
 */
class SendMessageFailTask implements Runnable {
	@Override
	public void run() {
		feverNative.platformSendInviteMessageResult(false, 0);
	}
}
