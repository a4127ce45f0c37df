/*
 * Login states FacebookManager records. It starts at FB_UNDEFINED and never assigns FB_AUTH.
 */
package kr.co.dalraria.global.facebook;

public enum FbLoginState {
	FB_LOGIN, FB_LOGOUT, FB_UNREGIST, FB_AUTH, FB_UNDEFINED;
}
