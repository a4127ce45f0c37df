package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

/**
 * Runs on the UI thread: logs the player out and then logs in again with the device, whatever
 * the logout answered.
 */
class LogoutRelayTask implements Runnable, WmCore.WmLogoutCallback {
	final WemeManager manager;

	LogoutRelayTask(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		WmCore.getInstance().logout(this);
	}

	@Override
	public void onLogout(WmError result) {
		manager.loginDevice(Integer.toString(WemeManager.serverType));
	}
}
