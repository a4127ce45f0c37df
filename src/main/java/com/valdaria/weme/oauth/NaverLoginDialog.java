/*
 * Runs Naver's OAuth 2.0 authorization-code login inside the dialog's WebView. onCreate loads the
 * authorize page with the client id, the redirect URI and a random state. When the page redirects
 * to the redirect URI, the state is checked and the code is read from the query. A worker thread
 * then posts the code to the token endpoint. A second worker call fetches the encrypted user id
 * with the new access token. Every outcome dismisses the dialog and reaches the callback, and
 * every failure is reported as WM_ERR_AUTH_FAILURE or WM_ERR_INVALID_SERVER_RESPONSE.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;
import com.valdaria.weme.auth.naver.NaverAuthService;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;
import com.valdaria.weme.util.JSONUtil;
import com.valdaria.weme.util.XMLUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class NaverLoginDialog extends LoginDialog {
    private static final String TAG = "NaverLoginDialog";
    private static final String OAUTH_URL = "https://nid.naver.com/oauth2.0/";
    final String clientId;
    final String clientSecret;
    final String redirectUri;
    /**
     * Fixed for the life of the dialog. It is sent in the authorize URL and must come back,
     * compared case-insensitively, in the redirect's state parameter.
     */
    final String state;

    public NaverLoginDialog(Activity activity, String clientId, String clientSecret,
                            String redirectUri, WmOAuthLoginCallback callback) {
        super(activity, callback);
        WmLog.d(TAG, "NaverLoginDialog");
        setOwnerActivity(activity);
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.state = generateState();
        this.clientSecret = clientSecret;

        new OAuthWebViewContainer(activity, webView);
    }

    /**
     * Draws a uniform number below 2^130 and writes it in base 32, which gives at most 26 digits
     * (130 / 5). It is shorter when the high bits happen to be zero.
     */
    private String generateState() {
        SecureRandom random = new SecureRandom();
        return new BigInteger(130, random).toString(32);
    }

    class OAuthWebViewContainer extends WebViewContainer {
        public OAuthWebViewContainer(Activity activity, WebView webView) {
            super(activity, webView);
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean handled = false;
            WmLog.d(TAG, "shouldOverrideUrlLoading: " + url);
            // This is a prefix match. Any URL that starts with redirectUri is consumed here and
            // reported as handled, so the WebView never loads it.
            if (url.startsWith(redirectUri)) {
                Uri uri = Uri.parse(url);
                String stateToken = uri.getQueryParameter("state");
                // A missing state parameter gives null, and equalsIgnoreCase(null) is false, so
                // that case also takes the failure branch below.
                if (state.equalsIgnoreCase(stateToken)) {
                    // getQuery() returns the raw query, which is still percent-encoded. It cannot
                    // be null here, because a matching state parameter was just read from it.
                    String fragment = uri.getQuery();
                    WmLog.d(TAG, "fragment: " + fragment);
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    // Only parts of the exact form key=value are kept. For example,
                    // "code=abc&state=xyz" becomes {code=abc, state=xyz}, while "a=b=c" or a bare
                    // "flag" is dropped. A repeated key keeps its last value, and values stay
                    // encoded.
                    for (String part : fragment.split("&")) {
                        String[] keyval = part.split("=");
                        if (keyval.length == 2) {
                            map.put(keyval[0], keyval[1]);
                        }
                    }
                    String authorizationCode = map.get("code");
                    if (TextUtils.isEmpty(authorizationCode)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get naver code");
                    } else {
                        requestAccessCodeWithCode(authorizationCode);
                    }
                } else {
                    // On a state mismatch, the failure is reported directly on the current thread
                    // instead of through handleError.
                    dismiss();
                    WmError result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE);
                    if (callback != null) {
                        callback.onLogin(result, null);
                    }
                }
                handled = true;
            } else {
                handled = super.shouldOverrideUrlLoading(webView, url);
            }
            return handled;
        }
    }

    /**
     * Runs on a pool thread, because the POST below blocks. The form carries the code, the client
     * credentials, the same redirect_uri used in the authorize step, and the grant type.
     */
    final void requestAccessCodeWithCode(final String authorizationCode) {
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                String urlString = NaverAuthService.getNaverAccessTokenServerUrl();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("code", authorizationCode));
                nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
                nameValuePairs.add(new BasicNameValuePair("client_secret", clientSecret));
                nameValuePairs.add(new BasicNameValuePair("redirect_uri", redirectUri));
                nameValuePairs.add(new BasicNameValuePair("grant_type", "authorization_code"));
                UrlEncodedFormEntity entity = null;
                try {
                    entity = new UrlEncodedFormEntity(nameValuePairs);
                } catch (UnsupportedEncodingException e) {
                    final WmError result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE);
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            callback.onLogin(result, null);
                        }
                    });


                    return;
                }
                HttpManager.HttpResponseData data = HttpManager.requestPOST(getContext(), urlString, null, entity, HttpManager.HttpResponseType.STRING);
                WmLog.v(TAG, "naver access token status code: " + data.getStatusCode());
                WmLog.v(TAG, "naver access token content: " + data.getContent());
                if (data.isSuccess()) {
                    // Each field is looked up separately from the same JSON body.
                    String accessToken = JSONUtil.jsonStringToStringMap((String) data.getContent()).get("access_token");
                    String refresh_token = JSONUtil.jsonStringToStringMap((String) data.getContent()).get("refresh_token");
                    String expires_in = JSONUtil.jsonStringToStringMap((String) data.getContent()).get("expires_in");
                    // The lifetime in seconds becomes an absolute time in milliseconds, measured
                    // from the gate setting's timestamp. For example, "3600" and a timestamp of
                    // 5,000 ms give "3605000".
                    if (!TextUtils.isEmpty(expires_in)) {
                        // turn the lifetime in seconds into an absolute expiry time in milliseconds
                        long expiredTime = Long.parseLong(expires_in) * 1000L
                                + WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime();
                        expires_in = expiredTime + "";
                    }
                    // An "error" field is checked first, so the provider's error_description is
                    // reported ahead of the generic messages. After that, the first missing field
                    // is reported, in the order access_token, refresh_token, expires_in.
                    String authError = JSONUtil.jsonStringToStringMap((String) data.getContent()).get("error");
                    if (!TextUtils.isEmpty(authError)) {
                        String authErrorDescription = JSONUtil.jsonStringToStringMap((String) data.getContent()).get("error_description");
                        WmLog.v(TAG, "naver error e: " + authError);
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, authErrorDescription);
                    } else if (TextUtils.isEmpty(accessToken)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get access_token");
                    } else if (TextUtils.isEmpty(refresh_token)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get refresh_token");
                    } else if (TextUtils.isEmpty(expires_in)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get expires_in");
                    } else {
                        // Only a response with all three values reaches the second step. By this
                        // point expires_in holds the absolute expiry in milliseconds.
                        loadUserId(accessToken, refresh_token, expires_in);
                    }
                } else {
                    WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE);
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to auth");
                }
            }
        });
    }

    /**
     * A second pool task calls the user-info endpoint for the configured server zone, sending the
     * access token as a Bearer header. The XML reply is parsed for resultcode and enc_id. Whatever
     * the result, it is posted to the UI thread, which dismisses the dialog and then calls the
     * callback.
     */
    final void loadUserId(final String accessToken, final String refresh_token, final String expires_in_expiredTime) {
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
                WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);

                WmOAuthServerInfo.WmOauthProviderInfo providerInfo = serverInfo.getNaver();
                String urlString = null;
                // A built-in endpoint is used when the server info has no Naver entry for this
                // zone.
                if (providerInfo == null) {
                    urlString = "https://apis.naver.com/nidlogin/nid/getHashId_v2.xml";
                } else {
                    urlString = providerInfo.getUser_info_URL();
                }
                // The mode parameter is added with "?", so a configured user-info URL must not
                // already carry a query.
                urlString = urlString + "?mode=uesrInfo";

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + accessToken);
                HttpManager.HttpResponseData data = HttpManager.requestGET(getContext(), urlString, headers, HttpManager.HttpResponseType.STRING);
                WmLog.v(TAG, "naver me status code: " + data.getStatusCode());
                WmLog.v(TAG, "naver me content: " + data.getContent());
                final WmError result;
                final WmAuthData authData;
                if (data.isSuccess()) {
                    String resultCode = XMLUtil.xmlStringToMap((String) data.getContent()).get("resultcode");
                    String encryptUserId = XMLUtil.xmlStringToMap((String) data.getContent()).get("enc_id");
                    // Only resultcode "00" counts as success, and even then enc_id must be
                    // present. Otherwise the result is WM_ERR_INVALID_SERVER_RESPONSE. Any other
                    // code is reported with the server's message.
                    if ("00".equalsIgnoreCase(resultCode)) {
                        if (encryptUserId != null) {
                            result = WmError.getSuccessResult(DOMAIN);
                            authData = WmAuthData.createNaverAuthData(clientId, clientSecret,
                                    accessToken, refresh_token, expires_in_expiredTime, encryptUserId);
                        } else {
                            result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE);
                            authData = null;
                        }
                    } else {
                        String message = XMLUtil.xmlStringToMap((String) data.getContent()).get("message");
                        result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, message);
                        authData = null;
                    }
                } else {
                    result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE);
                    authData = null;
                }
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
     * The values are joined into the URL without encoding, so clientId and redirectUri must
     * already be URL-safe. The configured authorize URL is used when the zone's server info has
     * one, and a built-in address is used otherwise.
     */
    private void requestLogin() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);

        WmOAuthServerInfo.WmOauthProviderInfo providerInfo = serverInfo.getNaver();
        String urlString = null;
        if (providerInfo == null) {
            urlString = "https://nid.naver.com/oauth2.0/authorize";
        } else {
            urlString = providerInfo.getAuthorize_URL();
        }
        String url = urlString + "?client_id=" + clientId + "&redirect_uri=" + redirectUri + "&response_type=code&state=" + state;
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WmLog.d(TAG, "onCreate");
        // Runs after super.onCreate has set mainView as content, so the WebView is inside the
        // dialog when loading starts.
        requestLogin();
    }
}
