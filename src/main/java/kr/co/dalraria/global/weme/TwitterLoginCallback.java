/*
 * An IdpLoginCallback whose retry request carries the AUTH_TWITTER ordinal.
 */
package kr.co.dalraria.global.weme;

class TwitterLoginCallback extends IdpLoginCallback {
	TwitterLoginCallback(WemeManager manager) {
		super(manager, AuthType.AUTH_TWITTER);
	}
}
