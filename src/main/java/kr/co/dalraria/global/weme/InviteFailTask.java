package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread when the invite dialog sent nothing.
 */
class InviteFailTask implements Runnable {
	@Override
	public void run() {
		feverNative.inviteFacebookResult(false);
	}
}
