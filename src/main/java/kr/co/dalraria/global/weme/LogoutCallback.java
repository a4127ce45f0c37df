/*
 * Both outcomes reach the engine through runnables queued on the GL thread, not by calls made
 * here.
 */
package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.facebook.LogoutFailRunnable;
import kr.co.dalraria.global.facebook.LogoutSuccessRunnable;

/**
 * Result of WmCore.logout, reported to the engine as the logout result.
 */
class LogoutCallback implements WmCore.WmLogoutCallback {
	@Override
	public void onLogout(WmError result) {
		if (result.isSuccess()) {
			everytown.getGlSurfaceView().queueEvent(new LogoutSuccessRunnable());
		} else {
			// A failure is not passed to handleWemePlatformError, unlike in WithdrawCallback.
			everytown.getGlSurfaceView().queueEvent(new LogoutFailRunnable());
		}
	}
}
