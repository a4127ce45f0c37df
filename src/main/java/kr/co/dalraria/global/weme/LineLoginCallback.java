/*
 * An IdpLoginCallback whose retry request carries the AUTH_LINE ordinal.
 */
package kr.co.dalraria.global.weme;

class LineLoginCallback extends IdpLoginCallback {
	LineLoginCallback(WemeManager manager) {
		super(manager, AuthType.AUTH_LINE);
	}
}
