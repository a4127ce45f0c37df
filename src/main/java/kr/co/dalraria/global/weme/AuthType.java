package kr.co.dalraria.global.weme;

/**
 * The provider of the current login. The ordinal is the value handed to the engine through
 * feverNative.feverSetAuthType, so the order of the constants must not change.
 */
public enum AuthType {
	AUTH_DEFAULT, AUTH_DEVICE, AUTH_FACEBOOK, AUTH_TWITTER, AUTH_LINE, AUTH_GOOGLE;
}
