/*
 * Turns the outcome of WmCore.changeAuth into the engine's login result. A success then calls
 * notifyStateChanged, while a failure first goes to handleWemePlatformError.
 */
package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;

/**
 * Result of WmCore.changeAuth, reported as a login result.
 */
class ChangeAuthCallback implements WmCore.WmChangeAuthCallback {
	/**
	 * Kept for subclasses; onChangeAuth itself uses only WemeManager's static methods.
	 */
	final WemeManager manager;

	ChangeAuthCallback(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onChangeAuth(WmError result) {
		if (result.isSuccess()) {
			WemeManager.postLoginResult(true);
			WemeManager.notifyStateChanged();
		} else {
			WemeManager.handleWemePlatformError(result);
			WemeManager.postLoginResult(false);
		}
	}
}
