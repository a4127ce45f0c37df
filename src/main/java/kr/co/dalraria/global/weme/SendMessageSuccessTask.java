package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread for platformSendInviteResult(true, ...).
 */
class SendMessageSuccessTask implements Runnable {
	@Override
	public void run() {
		feverNative.platformSendInviteMessageResult(true, 0);
	}
}
