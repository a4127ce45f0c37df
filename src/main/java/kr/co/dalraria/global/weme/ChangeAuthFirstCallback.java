/*
 * Behaves exactly as ChangeAuthCallback; it adds only its own type.
 */
package kr.co.dalraria.global.weme;

class ChangeAuthFirstCallback extends ChangeAuthCallback {
	ChangeAuthFirstCallback(WemeManager manager) {
		super(manager);
	}
}
