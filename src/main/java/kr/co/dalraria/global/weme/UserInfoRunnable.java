/*
 * Runs UserInfoTask unchanged: the player key, or failure without a login.
 */
package kr.co.dalraria.global.weme;

class UserInfoRunnable extends UserInfoTask {
	UserInfoRunnable(WemeManager manager) {
		super(manager);
	}
}
