/*
 * Same report as UserInfoTask; it overrides nothing of its parent.
 */
package kr.co.dalraria.global.weme;

class DeviceUserInfoTask extends UserInfoTask {
	DeviceUserInfoTask(WemeManager manager) {
		super(manager);
	}
}
