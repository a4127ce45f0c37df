/*
 * Runs UserInfoTask as is; isAuthorized there is the only check made.
 */
package kr.co.dalraria.global.weme;

class GuardedUserInfoTask extends UserInfoTask {
	GuardedUserInfoTask(WemeManager manager) {
		super(manager);
	}
}
