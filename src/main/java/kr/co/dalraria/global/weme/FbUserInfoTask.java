/*
 * Runs UserInfoTask unchanged; it reads nothing from the Facebook session.
 */
package kr.co.dalraria.global.weme;

class FbUserInfoTask extends UserInfoTask {
	FbUserInfoTask(WemeManager manager) {
		super(manager);
	}
}
