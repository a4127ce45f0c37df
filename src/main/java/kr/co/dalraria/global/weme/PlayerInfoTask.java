/*
 * Reports exactly as UserInfoTask does; it overrides neither constructor nor run.
 */
package kr.co.dalraria.global.weme;

class PlayerInfoTask extends UserInfoTask {
	PlayerInfoTask(WemeManager manager) {
		super(manager);
	}
}
