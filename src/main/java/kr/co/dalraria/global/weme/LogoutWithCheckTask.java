/*
 * Runs LogoutTask unchanged; unlike WithdrawCheckTask it does not test isAuthorized.
 */
package kr.co.dalraria.global.weme;

class LogoutWithCheckTask extends LogoutTask {
	LogoutWithCheckTask(WemeManager manager) {
		super(manager);
	}
}
