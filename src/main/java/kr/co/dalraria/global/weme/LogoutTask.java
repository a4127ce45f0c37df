package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;

/**
 * Runs on the UI thread: logs the player out of WeMe.
 */
class LogoutTask implements Runnable {
	final WemeManager manager;

	LogoutTask(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		WmCore.getInstance().logout(new LogoutCallback());
	}
}
