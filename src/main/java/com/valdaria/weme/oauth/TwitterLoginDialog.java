/*
 * Runs Twitter's three-legged OAuth 1.0a login with the Scribe library. onCreate builds the
 * OAuthService, and a pool thread fetches a request token. The authorization URL is then loaded in
 * the WebView on the UI thread. When the page redirects to callbackUrl, its oauth_verifier is
 * exchanged on another pool thread for an access token, and the user_id is read from that reply.
 * Success dismisses the dialog and delivers Twitter auth data on the UI thread. A missing verifier
 * counts as a user cancel, and every other failure goes to handleError.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.TwitterApi;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import com.valdaria.weme.util.StringUtil;
import com.valdaria.weme.web.WebViewContainer;

public class TwitterLoginDialog extends LoginDialog {
    private static final String TAG = "TwitterLoginDialog";
    /**
     * Holds the same Activity as the parent's field, which it hides within this class.
     */
    final Activity activity;
    final String consumerKey;
    final String consumerSecret;
    final String callbackUrl;
    /**
     * service is set in onCreate before any worker starts. requestToken is written by the
     * request-token task and later read by the access-token exchange, so the exchange needs the
     * first step to have finished.
     */
    OAuthService service;
    Token requestToken;

    public TwitterLoginDialog(Activity activity, String consumerKey, String consumerSecret,
                              String callbackUrl, WmOAuthLoginCallback callback) {
        super(activity, callback);
        WmLog.d(TAG, "TwitterLoginDialog");
        setOwnerActivity(activity);
        this.activity = activity;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.callbackUrl = callbackUrl;

        new OAuthWebViewContainer(activity, webView);
    }

    class OAuthWebViewContainer extends WebViewContainer {
        public OAuthWebViewContainer(Activity activity, WebView webView) {
            super(activity, webView);
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
            WmLog.d(TAG, "shouldOverrideUrlLoading: " + url);
            boolean handled = false;
            // This is a prefix match. Every URL that starts with callbackUrl is consumed here and
            // never loaded.
            if (url.startsWith(callbackUrl)) {
                Uri uri = Uri.parse(url);
                String oauthVerifier = uri.getQueryParameter("oauth_verifier");
                // A redirect with no verifier is treated as a cancel: cookies are cleared and
                // WM_ERR_USER_CANCELED is reported.
                if (TextUtils.isEmpty(oauthVerifier)) {
                    handlerUserCanceled();
                } else {
                    requestAccessToken(oauthVerifier);
                }
                handled = true;
            } else {
                handled = super.shouldOverrideUrlLoading(webView, url);
            }
            return handled;
        }
    }

    /**
     * Configures Scribe's TwitterApi provider with the consumer key, the consumer secret and the
     * callback, which the authorize flow later redirects to.
     */
    private void initOAuthService() {
        ServiceBuilder serviceBuilder = new ServiceBuilder().provider(TwitterApi.class);
        serviceBuilder.apiKey(consumerKey);
        serviceBuilder.apiSecret(consumerSecret);
        serviceBuilder.callback(callbackUrl);
        service = serviceBuilder.build();
    }

    final void requestAccessToken(final String oauthVerifier) {
        WmLog.d(TAG, "requestAccessToken: " + oauthVerifier);
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    Verifier verifier = new Verifier(oauthVerifier);
                    // A blocking network call. It signs the exchange with the stored request token
                    // and the verifier from the redirect.
                    Token accessToken = service.getAccessToken(requestToken, verifier);
                    // The raw token reply is parsed as a query string. For example,
                    // "oauth_token=a&oauth_token_secret=b&user_id=42" yields "42".
                    String userId = StringUtil.parseQueryString(accessToken.getRawResponse()).get("user_id");
                    if (TextUtils.isEmpty(accessToken.getToken())
                            || TextUtils.isEmpty(accessToken.getSecret())
                            || TextUtils.isEmpty(userId)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get access token");
                    } else {
                        final WmAuthData authData = WmAuthData.createTwitterAuthData(consumerKey, consumerSecret, accessToken.getToken(), accessToken.getSecret(), userId);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                callback.onLogin(WmError.getSuccessResult(DOMAIN), authData);
                            }
                        });
                    }
                } catch (Exception e) {
                    WmLog.e(TAG, e.toString(), e);
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, e.toString());
                }
            }
        });
    }

    private void requestRequestToken() {
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    requestToken = service.getRequestToken();
                    if (TextUtils.isEmpty(requestToken.getToken())) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get request token");
                    } else {
                        // The authorization URL is built from the request token and loaded through
                        // UiThreadManager, because WebView methods must be called on the UI
                        // thread.
                        final String authUrl = service.getAuthorizationUrl(requestToken);
                        WmLog.d(TAG, "authUrl: " + authUrl);
                        UiThreadManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(authUrl);
                            }
                        });
                    }
                } catch (Exception e) {
                    WmLog.e(TAG, e.toString(), e);
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, e.toString());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WmLog.d(TAG, "onCreate");
        // The service must exist before requestRequestToken's worker uses it, which is why it is
        // built first.
        initOAuthService();
        requestRequestToken();
    }
}
