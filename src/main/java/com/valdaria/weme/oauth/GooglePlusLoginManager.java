/*
 * Exchanges a Google OAuth authorization code for tokens, looks up the Google user id with the
 * access token, and returns the outcome as a LoginResult. requestAccessCodeWithCode POSTs the code
 * to the token endpoint and turns expires_in into an absolute time in milliseconds. It then hands
 * the tokens to loadUserId, which GETs the user-info URL for the configured server zone and builds
 * WmAuthData from the returned id. Both methods wait for their HTTP response before returning. The
 * failures they detect come back as a LoginResult with an error and null auth data.
 */
package com.valdaria.weme.oauth;

import android.text.TextUtils;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.auth.google.GoogleAuthService;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.HttpManager.HttpResponseData;
import com.valdaria.weme.common.HttpManager.HttpResponseType;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo.WmOauthProviderInfo;
import com.valdaria.weme.util.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class GooglePlusLoginManager {
    /**
     * Error domain passed to every WmError this class creates, on success and failure paths alike.
     */
    private static final String DOMAIN = "OAuthLoginView";

    private static final String TAG = "GooglePlugLoginManager";

    /**
     * The client credentials are sent in the token request and also copied into the resulting auth
     * data.
     */
    private final String clientId;
    private final String clientSecret;

    @SuppressWarnings("unused")
    private final String redirectUri = "http://localhost";

    /**
     * Pairs a WmError with auth data; auth data is non-null only when loadUserId found a user id.
     */
    public static class LoginResult {
        final GooglePlusLoginManager manager;
        private WmError result;
        private WmAuthData authData;

        public LoginResult(GooglePlusLoginManager manager, WmError result,
                WmAuthData authData) {
            super();
            this.manager = manager;
            this.result = result;
            this.authData = authData;
        }

        public WmAuthData getAuthData() {
            return authData;
        }

        public WmError getResult() {
            return result;
        }
    }

    public GooglePlusLoginManager(String clientId, String clientSecret) {
        super();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Builds the final LoginResult from tokens already obtained. It succeeds only when the HTTP
     * call succeeds and the JSON body has an "id". A successful call without an id becomes an
     * invalid-server-response error. A failed call becomes an auth failure.
     */
    private LoginResult loadUserId(String accessToken, String refreshToken,
            String expiresDate) {
        LoginResult result;
        // Load me
        WmServerZone zone = WmCore.getInstance().getConfiguration()
                .getServerZone();
        WmOauthProviderInfo google = WmOAuthServerInfo
                .getServerInfoWithServerZone(SdkManager.getContext(), zone)
                .getGoogle();
        // Falls back to a fixed user-info URL when the server info has no Google provider entry
        // for this zone.
        String userInfoUrl = null == google ? "https://www.googleapis.com/plus/v1/people/me"
                : google.getUser_info_URL();
        // The access token is appended to the URL as-is, as the only query parameter.
        String requestMeUrl = userInfoUrl + "?access_token=" + accessToken;
        HttpResponseData meResponse = HttpManager.requestGET(
                SdkManager.getContext(), requestMeUrl, null,
                HttpResponseType.STRING);
        WmLog.v(TAG, "google me status code: " + meResponse.getStatusCode());
        WmLog.v(TAG, "google me content: " + meResponse.getContent());

        WmAuthData authData = null;
        WmError error;
        if (meResponse.isSuccess()) {
            String googleId = (String) JSONUtil.jsonStringToMap(
                    (String) meResponse.getContent()).get("id");

            WmLog.v(TAG, "google me id: " + googleId);

            if (googleId != null) {
                error = WmError.getSuccessResult(DOMAIN);
                // With no refresh token, the shorter overload is used, so expiresDate is dropped
                // as well; otherwise refresh token and expiry are both stored.
                if (TextUtils.isEmpty(refreshToken)) {
                    authData = WmAuthData.createGoogleAuthData(accessToken,
                            googleId, clientId, clientSecret);
                } else {
                    authData = WmAuthData.createGoogleAuthData(accessToken,
                            refreshToken, expiresDate, googleId, clientId,
                            clientSecret);
                }
            } else {
                error = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE);
            }
        } else {
            error = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE);
        }

        result = new LoginResult(this, error, authData);
        return result;
    }

    /**
     * Runs the full code-to-auth-data flow and returns synchronously. Only an empty access token
     * stops it after a successful token response. A missing refresh token is only logged, and
     * loadUserId then picks the overload without it.
     */
    public LoginResult requestAccessCodeWithCode(String code) {
        LoginResult loginResult;
        // REQ POST
        String tokenUrl = GoogleAuthService.getGoogleAccessTokenServerUrl();
        // Capacity 5 matches the five form fields added below.
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(5);
        pairs.add(new BasicNameValuePair("code", code));
        pairs.add(new BasicNameValuePair("client_id", clientId));
        pairs.add(new BasicNameValuePair("client_secret", clientSecret));
        // Sent literally here; it is the same value as the redirectUri field.
        pairs.add(new BasicNameValuePair("redirect_uri", "http://localhost"));
        pairs.add(new BasicNameValuePair("grant_type", "authorization_code"));
        UrlEncodedFormEntity entity;
        try {
            // Encoding failure is reported as an auth failure with no auth data, and no request is
            // sent.
            entity = new UrlEncodedFormEntity(pairs);
        } catch (UnsupportedEncodingException ignored) {
            WmError result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE);
            return new LoginResult(this, result, null);
        }

        HttpResponseData tokenResponse = HttpManager.requestPOST(
                SdkManager.getContext(), tokenUrl, null, entity,
                HttpResponseType.STRING);

        WmLog.v(TAG,
                "google access token status code: "
                        + tokenResponse.getStatusCode());

        String loginErrorMessage = null;

        if (tokenResponse.isSuccess()) {
            // The response body is parsed again for each field read below.
            String accessToken = (String) JSONUtil.jsonStringToMap(
                    (String) tokenResponse.getContent()).get("access_token");
            String refreshToken = (String) JSONUtil.jsonStringToMap(
                    (String) tokenResponse.getContent()).get("refresh_token");
            Number expiresDateNumber = (Number) JSONUtil.jsonStringToMap(
                    (String) tokenResponse.getContent()).get("expires_in");
            // Converts relative seconds into an absolute expiry in milliseconds based on the
            // gate-info timestamp, not the device clock. For example, expires_in 3600 with a
            // timestamp of 1000000000000 gives "1000003600000".
            String expiresDate = expiresDateNumber.toString();
            if (!TextUtils.isEmpty(expiresDate)) {
                expiresDate = ""
                        + (Long.parseLong(expiresDate) * 1000 + WmCore
                                .getInstance().getGateInfo().getSetting()
                                .getTimestamp().getTime());
            }

            if (TextUtils.isEmpty(accessToken)) {
                loginErrorMessage = "failed to get access_token";
                WmError result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE,
                        loginErrorMessage);
                loginResult = new LoginResult(this, result, null);
            } else {
                if (TextUtils.isEmpty(refreshToken)) {
                    WmLog.v(TAG, "refresh_token is empty");
                }
                if (TextUtils.isEmpty(expiresDate)) {
                    WmLog.v(TAG, "expires_in is empty");
                } else {
                    WmLog.v(TAG, expiresDate);
                }
                // The lookup's result, success or failure, is returned unchanged.
                loginResult = loadUserId(accessToken, refreshToken, expiresDate);
            }
        } else {
            // Any non-success token response is an auth failure carrying this message and no auth
            // data.
            loginErrorMessage = "failed to auth";
            WmError result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE,
                    loginErrorMessage);
            loginResult = new LoginResult(this, result, null);
        }

        return loginResult;
    }
}
