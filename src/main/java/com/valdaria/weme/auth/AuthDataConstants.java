/*
 * Groups, per identity provider, the key names under which provider-specific values are read from
 * and stored in WmAuthData, as in the Kakao user id lookup used when launching the app. The
 * constants are plain strings, so the same value in different groups, such as accessToken, names
 * the same key; only the group name tells them apart in code.
 */
package com.valdaria.weme.auth;

public class AuthDataConstants {

    /**
     * Band data carries an access token, client id and secret, and user id.
     */
    public class BAND {
        public static final String ACCESS_TOKEN     = "accessToken";
        public static final String CLIENT_ID        = "bandClientId";
        public static final String CLIENT_SECRET    = "bandClientSecret";
        public static final String USER_ID          = "bandUserId";
    }
    /**
     * Both device keys are deprecated but still defined.
     */
    public class Device {
        @Deprecated
        public static final String DEVICE_ID        = "deviceId";
        @Deprecated
        public static final String DEVICE_SEQ       = "deviceSeq";
    }
    public class Facebook {
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String USER_ID      = "fbUserId";
    }

    /**
     * Google, Line and Naver share this layout: token, client credentials, expiry and refresh
     * token under "refresh_token".
     */
    public class Google {
        public static final String ACCESS_TOKEN         = "accessToken";
        public static final String CLIENT_ID            = "googleClientId";
        public static final String CLIENT_SECRET        = "googleClientSecret";
        public static final String EXPIRES_IN           = "expires_in";
        public static final String REFRESH_TOKEN        = "refresh_token";
        public static final String USER_ID              = "googleUserId";
    }
    public class Kakao {
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String CLIENT_ID    = "kakaoClientId";
        public static final String SDK_VERSION  = "kakaoSdkVer";
        public static final String USER_ID      = "kakaoUserId";
    }
    /**
     * Key strings must match exactly, since the string itself is the lookup key.
     */
    public class Line {
        public static final String ACCESS_TOKEN         = "accessToken";
        public static final String CLIENT_ID            = "lineClientId";
        public static final String CLIENT_SECRET        = "lineClientSecret";
        public static final String EXPIRES_IN           = "expires_in";
        public static final String REFRESH_TOKEN        = "refresh_token";
        public static final String USER_ID              = "lineUserId";
    }
    public class Naver {
        public static final String ACCESS_TOKEN         = "accessToken";
        public static final String CLIENT_ID            = "naverClientId";
        public static final String CLIENT_SECRET        = "naverClientSecret";
        public static final String EXPIRES_IN           = "expires_in";
        public static final String REFRESH_TOKEN        = "refresh_token";
        public static final String USER_ID              = "naverUserId";
    }
    /**
     * Twitter uses a token secret and consumer key and secret in place of client id, with no
     * expiry or refresh keys.
     */
    public class Twitter {
        public static final String ACCESS_TOKEN         = "accessToken";
        public static final String ACCESS_TOKEN_SECRET  = "accessTokenSecret";
        public static final String CONSUMER_KEY         = "consumerKey";
        public static final String CONSUMER_SECRET      = "consumerSecret";
        public static final String USER_ID              = "twitterUserId";
    }
    /**
     * Weibo's refresh key is "refreshToken", unlike the "refresh_token" used by Google, Line and
     * Naver.
     */
    public class Weibo {
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String CLIENT_ID    = "weiboClientId";
        public static final String EXPIRES_IN   = "expires_in";
        public static final String REFRESH_TOKEN   = "refreshToken";
        public static final String USER_ID      = "weiboUserId";
    }
    /**
     * Weme identifies the user by member number and uuid rather than a USER_ID key.
     */
    public class Weme {
        public static final String ACCESS_TOKEN     = "accessToken";
        public static final String CLIENT_ID        = "wemeClientId";
        public static final String CLIENT_SECRET    = "wemeClientSecret";
        public static final String EXPIRES_IN       = "expires_in";
        public static final String MEMBER_NUMBER    = "wemeMemberNo";
        public static final String UUID             = "uuid";
    }
    /**
     * Yahoo Japan adds an id token and nonce, and spells its refresh key "refreshToken".
     */
    public class YahooJapan {
        public static final String ACCESS_TOKEN     = "accessToken";
        public static final String CLIENT_ID        = "yahoojpClientId";
        public static final String EXPIRES_IN       = "expires_in";
        public static final String ID_TOKEN         = "yahoojpIdToken";
        public static final String NONCE            = "yahoojpNonce";
        public static final String REFRESH_TOKEN    = "refreshToken";
        public static final String USER_ID          = "yahoojpUserId";
    }
}
