package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;

/**
 * Runs on the UI thread: withdraws the player from WeMe.
 */
class WithdrawTask implements Runnable {
	final WemeManager manager;

	WithdrawTask(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		WmCore.getInstance().withdraw(new WithdrawCallback());
	}
}
