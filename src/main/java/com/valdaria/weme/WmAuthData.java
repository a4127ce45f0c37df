/*
 * Holds one login's credentials as a provider name plus string key/value pairs, built either by a
 * per-provider factory or rebuilt from a flat map. Each factory fixes the provider string and
 * fills the fields through putAuthData, so a null argument leaves its key out. getAuthDataMap
 * flattens the object into one map with the provider under AUTH_PROVIDER, and createAuthData(Map)
 * reverses that, so the two form a round trip for storing the data. The insertion-ordered map
 * keeps keys in the order they were put, which is the order seen in getAuthDataMap and toString.
 */
package com.valdaria.weme;

import com.valdaria.weme.auth.AuthDataConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 로그인에 사용하는 인증 정보. 인증 제공자(idp)와 제공자별 key/value 값을 가진다.
 * getAuthDataMap()은 제공자를 AUTH_PROVIDER 키로 함께 담으므로 createAuthData(Map)로 다시 만들 수 있다.
 */
public class WmAuthData {
    /**
     * Log tag for the error logged when createAuthData is given a null map.
     */
    private static final String TAG = "WmAuthData";

    /** getAuthDataMap()에서 인증 제공자를 담는 키 */
    public static final String AUTH_PROVIDER = "authProvider";

    /**
     * Fixed at construction; it is null when rebuilt from a map that lacks AUTH_PROVIDER or holds
     * null under it.
     */
    private final String authProvider;
    /**
     * LinkedHashMap keeps insertion order, and because every write goes through putAuthData it
     * never holds a null value.
     */
    private final Map<String, String> authData = new LinkedHashMap<String, String>();

    private WmAuthData(String authProvider) {
        this.authProvider = authProvider;
    }

    /**
     * The provider string is taken as given, with no check against the provider names the
     * factories use.
     */
    public static WmAuthData createAuthData(String authProvider) {
        return new WmAuthData(authProvider);
    }

    /**
     * getAuthDataMap()이 만든 map에서 인증 정보를 복원한다. 값은 문자열로 저장된다.
     */
    public static WmAuthData createAuthData(Map<String, ?> map) {
        // A null map gives null rather than an empty object, so callers must check the result.
        if (map == null) {
            WmLog.e(TAG, "createAuthData: map is null");
            return null;
        }

        // A non-null provider of any type is turned into text, e.g. an Integer 7 becomes "7".
        Object provider = map.get(AUTH_PROVIDER);
        WmAuthData data = new WmAuthData(provider == null ? null : String.valueOf(provider));
        // Copies every entry except the provider key, in the input map's own iteration order; null
        // values are skipped and the rest go through String.valueOf, so a Long 3600 is stored as
        // "3600".
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (!AUTH_PROVIDER.equals(entry.getKey()) && entry.getValue() != null) {
                data.putAuthData(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The result holds exactly the non-null, non-provider entries of the input.
        return data;
    }

    /**
     * Each factory writes its fields in argument order under that provider's AuthDataConstants
     * keys, with the provider string written into the code.
     */
    public static WmAuthData createFacebookAuthData(String accessToken, String userId) {
        WmAuthData data = new WmAuthData("facebook");
        data.putAuthData(AuthDataConstants.Facebook.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.Facebook.USER_ID, userId);
        return data;
    }

    public static WmAuthData createGoogleAuthData(String accessToken, String userId, String clientId, String clientSecret) {
        WmAuthData data = new WmAuthData("google");
        data.putAuthData(AuthDataConstants.Google.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.Google.USER_ID, userId);
        data.putAuthData(AuthDataConstants.Google.CLIENT_ID, clientId);
        data.putAuthData(AuthDataConstants.Google.CLIENT_SECRET, clientSecret);
        return data;
    }

    /**
     * @param expiresDate 만료 시각 (gate 시간 기준 ms)
     */
    public static WmAuthData createGoogleAuthData(String accessToken, String refreshToken, String expiresDate,
            String userId, String clientId, String clientSecret) {
        // Builds the four-field object first, then appends the refresh token and expiry, so those
        // two keys come last; a null for either leaves its key out.
        WmAuthData data = createGoogleAuthData(accessToken, userId, clientId, clientSecret);
        data.putAuthData(AuthDataConstants.Google.REFRESH_TOKEN, refreshToken);
        data.putAuthData(AuthDataConstants.Google.EXPIRES_IN, expiresDate);
        return data;
    }

    public static WmAuthData createLineAuthData(String accessToken, String userId, String clientId,
            String clientSecret, String expiresDate, String refreshToken) {
        WmAuthData data = new WmAuthData("line");
        data.putAuthData(AuthDataConstants.Line.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.Line.USER_ID, userId);
        data.putAuthData(AuthDataConstants.Line.CLIENT_ID, clientId);
        data.putAuthData(AuthDataConstants.Line.CLIENT_SECRET, clientSecret);
        data.putAuthData(AuthDataConstants.Line.EXPIRES_IN, expiresDate);
        data.putAuthData(AuthDataConstants.Line.REFRESH_TOKEN, refreshToken);
        return data;
    }

    public static WmAuthData createNaverAuthData(String clientId, String clientSecret, String accessToken,
            String refreshToken, String expiresIn, String encUserId) {
        WmAuthData data = new WmAuthData("naver");
        data.putAuthData(AuthDataConstants.Naver.CLIENT_ID, clientId);
        data.putAuthData(AuthDataConstants.Naver.CLIENT_SECRET, clientSecret);
        data.putAuthData(AuthDataConstants.Naver.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.Naver.REFRESH_TOKEN, refreshToken);
        data.putAuthData(AuthDataConstants.Naver.EXPIRES_IN, expiresIn);
        data.putAuthData(AuthDataConstants.Naver.USER_ID, encUserId);
        return data;
    }

    public static WmAuthData createTwitterAuthData(String consumerKey, String consumerSecret, String accessToken,
            String accessTokenSecret, String userId) {
        WmAuthData data = new WmAuthData("twitter");
        data.putAuthData(AuthDataConstants.Twitter.CONSUMER_KEY, consumerKey);
        data.putAuthData(AuthDataConstants.Twitter.CONSUMER_SECRET, consumerSecret);
        data.putAuthData(AuthDataConstants.Twitter.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.Twitter.ACCESS_TOKEN_SECRET, accessTokenSecret);
        data.putAuthData(AuthDataConstants.Twitter.USER_ID, userId);
        return data;
    }

    public static WmAuthData createWeiboAuthData(String accessToken, String weiboId, String clientId,
            String clientSecret, String expiresIn) {
        WmAuthData data = new WmAuthData("weibo");
        data.putAuthData(AuthDataConstants.Weibo.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.Weibo.USER_ID, weiboId);
        data.putAuthData(AuthDataConstants.Weibo.CLIENT_ID, clientId);
        // The client secret goes under the literal key "weiboClientSecret" rather than under a
        // Weibo constant.
        data.putAuthData("weiboClientSecret", clientSecret);
        data.putAuthData(AuthDataConstants.Weibo.EXPIRES_IN, expiresIn);
        return data;
    }

    public static WmAuthData createWemeAuthData(String clientId, String clientSecret, String uuid,
            String accessToken, String expiresIn, String memberNumber) {
        WmAuthData data = new WmAuthData("weme");
        data.putAuthData(AuthDataConstants.Weme.CLIENT_ID, clientId);
        data.putAuthData(AuthDataConstants.Weme.CLIENT_SECRET, clientSecret);
        data.putAuthData(AuthDataConstants.Weme.UUID, uuid);
        data.putAuthData(AuthDataConstants.Weme.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.Weme.EXPIRES_IN, expiresIn);
        data.putAuthData(AuthDataConstants.Weme.MEMBER_NUMBER, memberNumber);
        return data;
    }

    public static WmAuthData createYahooJPAuthData(String accessToken, String userId, String clientId,
            String expiresIn, String refreshToken, String idToken, String nonce) {
        WmAuthData data = new WmAuthData("yahoojp");
        data.putAuthData(AuthDataConstants.YahooJapan.ACCESS_TOKEN, accessToken);
        data.putAuthData(AuthDataConstants.YahooJapan.USER_ID, userId);
        data.putAuthData(AuthDataConstants.YahooJapan.CLIENT_ID, clientId);
        data.putAuthData(AuthDataConstants.YahooJapan.EXPIRES_IN, expiresIn);
        data.putAuthData(AuthDataConstants.YahooJapan.REFRESH_TOKEN, refreshToken);
        data.putAuthData(AuthDataConstants.YahooJapan.ID_TOKEN, idToken);
        data.putAuthData(AuthDataConstants.YahooJapan.NONCE, nonce);
        return data;
    }

    public String getAuthProvider() {
        return authProvider;
    }

    /**
     * Returns null for a key that was never put or was last put with null.
     */
    public String getAuthData(String key) {
        return authData.get(key);
    }

    /**
     * A null value is not stored, so the key reads back as absent.
     */
    public void putAuthData(String key, String value) {
        // Removing on null also clears a value stored earlier, e.g. putting "a" and then null for
        // the same key leaves no entry.
        if (value == null) {
            authData.remove(key);
        } else {
            authData.put(key, value);
        }
    }

    /**
     * 인증 제공자(AUTH_PROVIDER)와 모든 인증 값을 담은 새 map.
     */
    public Map<String, String> getAuthDataMap() {
        // A fresh map on each call, so changes made to it do not reach this object.
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The provider goes in first, even when null; putAll comes after it, so an auth value
        // stored under the key authProvider would replace the provider in this map.
        map.put(AUTH_PROVIDER, authProvider);
        map.putAll(authData);
        return map;
    }

    @Override
    public String toString() {
        // Prints the provider and the key names only; no values such as tokens are included.
        return "WmAuthData[" + authProvider + " : " + authData.keySet() + "]";
    }
}
