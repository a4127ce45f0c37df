package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;

/**
 * Runs on the UI thread: reports the logged-in player's key, and whether the id provider gave an
 * id; without a login it reports failure.
 */
class UserInfoTask implements Runnable {
	final WemeManager manager;

	UserInfoTask(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		WmCore core = WmCore.getInstance();
		if (core.isAuthorized()) {
			manager.postLoginInfo(true, core.getPlayerKey(), core.getIdpId() != null);
		} else {
			manager.postLoginInfo(false, "", false);
		}
	}
}
