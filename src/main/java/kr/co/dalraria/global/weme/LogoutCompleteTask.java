/*
 * Does only what LogoutTask does: a WmCore logout reported by LogoutCallback.
 */
package kr.co.dalraria.global.weme;

class LogoutCompleteTask extends LogoutTask {
	LogoutCompleteTask(WemeManager manager) {
		super(manager);
	}
}
