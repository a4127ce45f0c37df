/*
 * Identical to ChangeAuthCallback in every outcome; only the class differs.
 */
package kr.co.dalraria.global.weme;

class ChangeAuthSecondCallback extends ChangeAuthCallback {
	ChangeAuthSecondCallback(WemeManager manager) {
		super(manager);
	}
}
