/*
 * Runs UserInfoTask unchanged: the player key, or failure without a login.
 */
package kr.co.dalraria.global.weme;

class DeviceUserInfoRunnable extends UserInfoTask {
	DeviceUserInfoRunnable(WemeManager manager) {
		super(manager);
	}
}
