/*
 * Passes the outcome of WmCore.withdraw to the engine as an unregister result queued on the GL
 * thread.
 */
package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.facebook.UnregisterFailRunnable;
import kr.co.dalraria.global.facebook.UnregisterSuccessRunnable;

/**
 * Result of WmCore.withdraw, reported to the engine as the unregister result.
 */
class WithdrawCallback implements WmCore.WmWithdrawCallback {
	@Override
	public void onWithdraw(WmError result) {
		if (result.isSuccess()) {
			everytown.getGlSurfaceView().queueEvent(new UnregisterSuccessRunnable());
		} else {
			// The error handler is called right here on the callback's thread. Only the engine's
			// fail result is queued.
			WemeManager.handleWemePlatformError(result);
			everytown.getGlSurfaceView().queueEvent(new UnregisterFailRunnable());
		}
	}
}
