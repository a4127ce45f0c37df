package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmError;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread when the player is restricted: the engine shows an alert for that error
 * code.
 */
class ShowWemeErrorTask implements Runnable {
	@Override
	public void run() {
		feverNative.showWemeErrorAlertView(String.valueOf(WmError.WmErrorCode.WM_ERR_RESTRICTED_PLAYER));
	}
}
