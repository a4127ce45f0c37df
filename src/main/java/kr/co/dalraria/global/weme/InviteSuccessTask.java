package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread when the invite dialog sent its requests.
 */
class InviteSuccessTask implements Runnable {
	@Override
	public void run() {
		feverNative.inviteFacebookResult(true);
	}
}
