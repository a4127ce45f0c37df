/*
 * Chooses the AuthClient subclass for the provider name in the auth data, matching the name
 * without regard to letter case. An unrecognized name is logged and yields null, so callers must
 * check the result before use.
 */
package com.valdaria.weme.auth;

import android.content.Context;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmLog;

public final class AuthClientFactory {
    private static final String TAG = "AuthService";

    private AuthClientFactory() {
    }

    public static final AuthClient makeAuthClient(WmAuthData authData) {
        WmLog.d(TAG, "makeAuthClient");

        // The provider name must be non-null, since equalsIgnoreCase is called on it.
        String idp = authData.getAuthProvider();

        AuthClient authClient = null;
        // Example: "Kakao" and "KAKAO" both match "kakao" and give a KakaoAuthClient.
        if (idp.equalsIgnoreCase("device")) {
            authClient = new DeviceAuthClient();
        } else if (idp.equalsIgnoreCase("band")) {
            authClient = new BandAuthClient();
        } else if (idp.equalsIgnoreCase("facebook")) {
            authClient = new FacebookAuthClient();
        } else if (idp.equalsIgnoreCase("google")) {
            authClient = new GoogleAuthClient();
        } else if (idp.equalsIgnoreCase("kakao")) {
            authClient = new KakaoAuthClient();
        } else if (idp.equalsIgnoreCase("naver")) {
            authClient = new NaverAuthClient();
        } else if (idp.equalsIgnoreCase("twitter")) {
            authClient = new TwitterAuthClient();
        } else if (idp.equalsIgnoreCase("weibo")) {
            authClient = new WeiboAuthClient();
        } else if (idp.equalsIgnoreCase("weme")) {
            authClient = new WemeAuthClient();
        } else if (idp.equalsIgnoreCase("yahoojp")) {
            authClient = new YahooJapanAuthClient();
        } else if (idp.equalsIgnoreCase("line")) {
            authClient = new LineAuthClient();
        } else {
            WmLog.e(TAG, "unsupport auth provider: " + idp);
        }

        return authClient;
    }

    public static void initialize(Context context) {
    }
}
