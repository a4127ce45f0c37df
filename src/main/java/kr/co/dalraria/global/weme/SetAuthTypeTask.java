package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Tells the engine which provider the player is logged in with (an AuthType ordinal).
 */
class SetAuthTypeTask implements Runnable {
	final WemeManager manager;
	private final int type;

	SetAuthTypeTask(WemeManager manager, int type) {
		this.manager = manager;
		this.type = type;
	}

	@Override
	public void run() {
		feverNative.feverSetAuthType(type);
	}
}
