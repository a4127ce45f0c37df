package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.facebook.UnregisterFailRunnable;

/**
 * Withdraws only a logged-in player; without one the engine gets a failed unregister result.
 */
class WithdrawCheckTask extends WithdrawTask {
	WithdrawCheckTask(WemeManager manager) {
		super(manager);
	}

	@Override
	public void run() {
		if (WmCore.getInstance().isAuthorized()) {
			super.run();
		} else {
			everytown.getGlSurfaceView().queueEvent(new UnregisterFailRunnable());
		}
	}
}
