/*
 * Hosts a provider login without visible UI and returns its outcome as this Activity's result.
 * handleIntent applies the requested orientation and reads the provider name. It then collects
 * that provider's extras and calls the matching WmOAuth login method with a shared callback. The
 * callback sets the result code to the WmError code, adds the auth-data map on success, and
 * finishes. An unknown provider finishes at once with an invalid-parameter code.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LoginActivity extends Activity {

    private static final String TAG = "LoginActivity";

    /**
     * Intent extra names. Several providers share the same strings, such as "ClientId" and
     * "ClientSecret". They don't clash because only one provider's extras are read per launch.
     */
    public static class Keys {
        public static final String COMMON_ORIENTATION = "Orientation";
        public static final String COMMON_AUTH_PROVIDER = "AuthProvider";
        public static final String COMMON_AUTH_DATA = "AuthData";

        public static final String FACEBOOK_APP_ID = "AppId";
        public static final String FACEBOOK_REDIRECT_URI = "RedirectUri";
        public static final String FACEBOOK_PERMISSIONS = "Permissions";

        public static final String WEME_CLIENT_ID = "ClientId";
        public static final String WEME_CLIENT_SECRET = "ClientSecret";

        public static final String TWITTER_CONSUMER_KEY = "ConsumerKey";
        public static final String TWITTER_CONSUMER_SECRET = "ConsumerSecret";
        public static final String TWITTER_CALLBACK_URL = "CallbackUrl";

        public static final String GOOGLE_CLIENT_ID = "ClientId";
        public static final String GOOGLE_CLIENT_SECRET = "ClientSecret";
        public static final String GOOGLE_SCOPES = "Scopes";

        public static final String NAVER_CLIENT_ID = "ClientId";
        public static final String NAVER_CLIENT_SECRET = "ClientSecret";
        public static final String NAVER_REDIRECT_URI = "RedirectUri";

        public static final String LINE_CLIENT_ID = "ClientId";
        public static final String LINE_CLIENT_SECRET = "ClientSecret";
        public static final String LINE_REDIRECT_URI = "RedirectUri";

        public static final String YAHOOJP_CLIENT_ID = "ClientId";
        public static final String YAHOOJP_SCOPES = "Scopes";
        public static final String YAHOOJP_REQUEST_TYPE = "requestType";

        public static final String WEIBO_CLIENT_ID = "ClientId";
        public static final String WEIBO_CLIENT_SECRET = "ClientSecret";
        public static final String WEIBO_SCOPES = "Scopes";
    }

    private void handleIntent() {
        Intent intent = getIntent();

        // Portrait is used when the caller supplies no orientation.
        int requestedOrientation = intent.getIntExtra(Keys.COMMON_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(requestedOrientation);

        String provider = intent.getStringExtra(Keys.COMMON_AUTH_PROVIDER);

        // Shared by every provider branch. It ends the Activity however the login turns out.
        WmOAuthLoginCallback callback = new WmOAuthLoginCallback() {
            @Override
            public void onLogin(WmError result, WmAuthData authData) {
                WmLog.d(TAG, "onLogin: " + result);
                Intent resultIntent = new Intent();
                if (result.isSuccess()) {
                    // The map is copied into a LinkedHashMap so it can be stored as a Serializable
                    // extra. authData is only read when the result is a success.
                    resultIntent.putExtra(Keys.COMMON_AUTH_DATA, new LinkedHashMap<String, Object>(authData.getAuthDataMap()));
                }
                // The result code is the WmError code, not RESULT_OK or RESULT_CANCELED, so the
                // caller must compare against WmError codes.
                setResult(result.getCode(), resultIntent);

                finish();
            }
        };

        // Provider names match case-insensitively, so "Google" and "GOOGLE" both select the Google
        // branch.
        if ("weme".equalsIgnoreCase(provider)) {
            // Weme
            String clientId = intent.getStringExtra(Keys.WEME_CLIENT_ID);
            String clientSecret = intent.getStringExtra(Keys.WEME_CLIENT_SECRET);

            WmOAuth.loginWeme(this, clientId, clientSecret, callback);
        } else if ("facebook".equalsIgnoreCase(provider)) {
            // Facebook
            String appId = intent.getStringExtra(Keys.FACEBOOK_APP_ID);
            String redirectUri = intent.getStringExtra(Keys.FACEBOOK_REDIRECT_URI);
            ArrayList<String> permissions = intent.getStringArrayListExtra(Keys.FACEBOOK_PERMISSIONS);

            WmOAuth.loginFacebook(this, appId, redirectUri, permissions, callback);
        } else if ("twitter".equalsIgnoreCase(provider)) {
            // Twitter
            String consumerKey = intent.getStringExtra(Keys.TWITTER_CONSUMER_KEY);
            String consumerSecret = intent.getStringExtra(Keys.TWITTER_CONSUMER_SECRET);
            String callbackUrl = intent.getStringExtra(Keys.TWITTER_CALLBACK_URL);

            WmOAuth.loginTwitter(this, consumerKey, consumerSecret, callbackUrl, callback);
        } else if ("google".equalsIgnoreCase(provider)) {
            // Google+
            String clientId = intent.getStringExtra(Keys.GOOGLE_CLIENT_ID);
            String clientSecret = intent.getStringExtra(Keys.GOOGLE_CLIENT_SECRET);
            ArrayList<String> scopes = intent.getStringArrayListExtra(Keys.GOOGLE_SCOPES);

            WmOAuth.loginGoogle(this, clientId, clientSecret, scopes, callback);
        } else if ("naver".equalsIgnoreCase(provider)) {
            // Naver
            String clientId = intent.getStringExtra(Keys.NAVER_CLIENT_ID);
            String clientSecret = intent.getStringExtra(Keys.NAVER_CLIENT_SECRET);
            String redirectUri = intent.getStringExtra(Keys.NAVER_REDIRECT_URI);

            WmOAuth.loginNaver(this, clientId, clientSecret, redirectUri, callback);
        } else if ("line".equalsIgnoreCase(provider)) {
            // LINE
            String clientId = intent.getStringExtra(Keys.LINE_CLIENT_ID);
            String clientSecret = intent.getStringExtra(Keys.LINE_CLIENT_SECRET);
            String redirectUri = intent.getStringExtra(Keys.LINE_REDIRECT_URI);

            WmOAuth.loginLine(this, clientId, clientSecret, redirectUri, callback);
        }else if ("yahoojp".equalsIgnoreCase(provider)) {
        // Yahoo! JAPAN
            String clientId = intent.getStringExtra(Keys.YAHOOJP_CLIENT_ID);
            ArrayList<String> scopes = intent.getStringArrayListExtra(Keys.YAHOOJP_SCOPES);

            WmOAuth.loginYahooJp(this, clientId, scopes, callback);
            }else if ("weibo".equalsIgnoreCase(provider)) {
            // Weibo
                String clientId = intent.getStringExtra(Keys.WEIBO_CLIENT_ID);
                String clientSecret = intent.getStringExtra(Keys.WEIBO_CLIENT_SECRET);
                ArrayList<String> scopes = intent.getStringArrayListExtra(Keys.WEIBO_SCOPES);

                WmOAuth.loginWeibo(this, clientId, clientSecret, scopes, callback);
        } else {
            // Also reached when no provider extra is present, because a null provider fails every
            // equalsIgnoreCase check.
            setResult(WmErrorCode.WM_ERR_INVALID_PARAMETER, new Intent());

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WmLog.d(TAG, "onCreate");

        final View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        // The login is started before the content view is set. The transparent placeholder view is
        // still set even if handleIntent already called finish.
        handleIntent();
        setContentView(view);
    }

}
