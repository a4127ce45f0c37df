/*
 * Inherits onChangeAuth unchanged, so it reports like ChangeAuthCallback.
 */
package kr.co.dalraria.global.weme;

class ChangeAuthStateCallback extends ChangeAuthCallback {
	ChangeAuthStateCallback(WemeManager manager) {
		super(manager);
	}
}
