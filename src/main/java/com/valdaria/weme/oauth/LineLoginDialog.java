/*
 * Runs the LINE OAuth web login inside the dialog's WebView and reports the result through the
 * inherited callback. onCreate calls requestLogin, which loads the authorize URL with a fresh
 * random state. OAuthWebViewContainer catches the redirect, checks state and code or maps the
 * returned error. requestAccessCodeWithCode then POSTs the code on a ThreadPoolManager thread.
 * loadUserId builds the auth data and, on the UI thread, dismisses the dialog and invokes the
 * callback. The state field is written by requestLogin and read by the redirect handler, so the
 * login request must be made before a redirect can be validated.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;
import com.valdaria.weme.auth.line.LineAuthService;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.HttpManager.HttpResponseData;
import com.valdaria.weme.common.HttpManager.HttpResponseType;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo.WmOauthProviderInfo;
import com.valdaria.weme.util.JSONUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class LineLoginDialog extends LoginDialog {
    private static final String TAG = "LineLoginDialog";
    private static final String TOKEN_URL = "https://api.line.me/v1/oauth/accessToken";

    /**
     * The credentials go into the token request and the auth data. redirectUri is also the prefix
     * used to recognise the callback URL.
     */
    final String clientId;
    final String clientSecret;
    final String redirectUri;

    /**
     * Random value set by each requestLogin call; a redirect whose state differs, or arrives while
     * this is null, is rejected.
     */
    private String state;

    public LineLoginDialog(Activity activity, String clientId, String clientSecret,
            String redirectUri, WmOAuthLoginCallback callback) {
        super(activity, callback);

        WmLog.d(TAG, "LineLoginDialog");
        setOwnerActivity(activity);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;

        // No reference to the container is kept here; it is only constructed with the inherited
        // webView.
        new OAuthWebViewContainer(activity, webView);
    }

    class OAuthWebViewContainer extends WebViewContainer {

        /**
         * Set on the first redirect and never reset, so later redirects to redirectUri are
         * swallowed without being processed again.
         */
        private boolean loadingProcess = false;

        public OAuthWebViewContainer(Activity activity, WebView webView) {
            super(activity, webView);
        }

        /**
         * Returns true for every URL that starts with redirectUri, so the WebView never loads the
         * callback page itself. All other URLs go to the base container.
         */
        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            WmLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            boolean shouldOverride = false;

            if (url.startsWith(redirectUri)) {
                shouldOverride = true;

                // Only the first redirect is processed
                if (!loadingProcess) {

                    loadingProcess = true;

                    Uri uri = Uri.parse(url);

                    String errorCode = uri.getQueryParameter("errorCode");
                    String errorMessage = uri.getQueryParameter("errorMessage");
                    // An empty or absent errorCode is treated as a successful authorization, and
                    // the code and state are read from the query.
                    if (TextUtils.isEmpty(errorCode)) {
                        String fragment = uri.getQuery();
                        WmLog.d(TAG, "fragment: " + fragment);
                        Map<String, String> fragmentMap = new LinkedHashMap<String, String>();
                        // Splits the query by hand without URL-decoding. For example,
                        // "code=abc&state=xyz" yields {code=abc, state=xyz}. A part that is not
                        // exactly one key and one value, such as "a=b=c" or "flag", is dropped. A
                        // repeated key keeps its last value.
                        String[] params = fragment == null ? new String[0] : fragment.split("&");
                        for (String param : params) {
                            String[] paramArr = param.split("=");
                            if (paramArr.length == 2) {
                                fragmentMap.put(paramArr[0], paramArr[1]);
                            }
                        }

                        String googleCode = fragmentMap.get("code");
                        String returnedState = fragmentMap.get("state");

                        // The state is checked before the code, so a mismatched state fails even
                        // when a code is present.
                        if (state == null || !state.equals(returnedState)) {
                            handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "invalid state");
                        } else if (TextUtils.isEmpty(googleCode)) {
                            handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get google code");
                        } else {
                            // Returns at once; the token exchange continues on a worker thread.
                            requestAccessCodeWithCode(googleCode);
                        }
                    } else {
                        WmLog.d(TAG, "errorCode: " + errorCode + " errorMessage: " + errorMessage);

                        // The dialog is dismissed before the callback runs, on both error
                        // branches.
                        dismiss();

                        // Only an errorMessage of "DISALLOWED", in any letter case, counts as a
                        // user cancel; every other error is an auth failure.
                        if ("DISALLOWED".equalsIgnoreCase(errorMessage)) {
                            callback.onLogin(WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_USER_CANCELED), null);
                        } else {
                            callback.onLogin(WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE), null);
                        }
                    }
                }
            } else {
                // Non-callback URLs keep the base container's handling.
                shouldOverride = super.shouldOverrideUrlLoading(view, url);
            }

           return shouldOverride;
        }

    }

    /**
     * Makes no network call: userId already comes from the token response. It builds the auth data
     * on a worker thread and then finishes on the UI thread. The factory takes expiresDate before
     * refreshToken, which differs from the parameter order here.
     */
    final void loadUserId(final String userId, final String accessToken, final String refreshToken,
            final String expiresDate) {

        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                WmLog.v(TAG, "line id: " + userId);

                final WmError result = WmError.getSuccessResult("OAuthLoginView");
                final WmAuthData authData = WmAuthData.createLineAuthData(accessToken, userId, clientId,
                        clientSecret, expiresDate, refreshToken);

                UiThreadManager.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();
                        callback.onLogin(result, authData);
                    }
                });
            }
        });
    }

    /**
     * Exchanges the code on a worker thread and requires all four of mid, access_token,
     * refresh_token and expires_in. They are checked in that order, and the first one missing
     * names the error. Only when all are present does it continue to loadUserId.
     */
    final void requestAccessCodeWithCode(final String code) {
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
            // REQ POST
            String tokenUrl = LineAuthService.getLineAccessTokenServerUrl();
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(5);
            pairs.add(new BasicNameValuePair("code", code));
            pairs.add(new BasicNameValuePair("client_id", LineLoginDialog.this.clientId));
            pairs.add(new BasicNameValuePair("client_secret", LineLoginDialog.this.clientSecret));
            pairs.add(new BasicNameValuePair("redirect_uri", redirectUri));
            pairs.add(new BasicNameValuePair("grant_type", "authorization_code"));
            UrlEncodedFormEntity entity;
            try {
                // On encoding failure the dialog is closed and the callback gets an auth failure
                // on the UI thread. The return then skips the POST.
                entity = new UrlEncodedFormEntity(pairs);
            } catch (UnsupportedEncodingException ignored) {
                final WmError result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);
                UiThreadManager.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();
                        callback.onLogin(result, null);
                    }
                });

                return;
            }
            // Uses the dialog's own context for the request.
            HttpResponseData tokenResponse = HttpManager.requestPOST(getContext(), tokenUrl, null, entity, HttpResponseType.STRING);

            WmLog.v(TAG, "line access token status code: "+tokenResponse.getStatusCode());

            String loginErrorMessage = null;

            if (tokenResponse.isSuccess()) {
                String userId = (String)JSONUtil.jsonStringToMap((String)tokenResponse.getContent()).get("mid");
                String accessToken = (String)JSONUtil.jsonStringToMap((String)tokenResponse.getContent()).get("access_token");
                String refreshToken = (String)JSONUtil.jsonStringToMap((String)tokenResponse.getContent()).get("refresh_token");
                Number expiresDateNumber = (Number) JSONUtil.jsonStringToMap((String)tokenResponse.getContent()).get("expires_in");
                String expiresDate = expiresDateNumber.toString();
                if (!TextUtils.isEmpty(expiresDate)) {
                    // Same conversion to absolute milliseconds as for Google: expires_in 2592000
                    // becomes 2592000000 plus the gate-info timestamp.
                    expiresDate = ""+(Long.parseLong(expiresDate)*1000+WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime());
                }

                if (TextUtils.isEmpty(userId)) {
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get mid");
                } else if (TextUtils.isEmpty(accessToken)) {
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get access_token");
                } else if (TextUtils.isEmpty(refreshToken)) {
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get refresh_token");
                } else if (TextUtils.isEmpty(expiresDate)) {
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get expires_in");
                } else {

                    loadUserId(userId, accessToken, refreshToken, expiresDate);
                }
            } else {
                loginErrorMessage = "failed to auth";

                WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);

                handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, loginErrorMessage);
            }
            }
        });
    }

    /**
     * Builds the authorize URL from the zone's LINE provider info, or from a fixed URL when none
     * is configured. It then starts the page load. clientId and redirectUri are concatenated
     * without encoding.
     */
    private void requestLogin() {
        WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOauthProviderInfo line = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone).getLine();
        String requestUrl = null == line ? "https://access.line.me/dialog/oauth/weblogin" : line.getAuthorize_URL();
        // 130 random bits written in base 32, which is at most 26 characters; a new value replaces
        // any earlier state.
        state = new BigInteger(130, new SecureRandom()).toString(32);
        requestUrl += "?response_type=code&client_id="+clientId+"&redirect_uri="+redirectUri+"&state="+state;

        WmLog.v(TAG, "requestUrl: " + requestUrl);

        webView.loadUrl(requestUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WmLog.d(TAG, "onCreate");
        // The login page starts loading as soon as the dialog is created.
        requestLogin();
    }
}
