/*
 * Finds the Naver token endpoint for the configured server zone and renews an access token with a
 * form-encoded refresh_token grant. requestRefreshToken checks for the client id, the client
 * secret and the refresh token. It then posts to the endpoint, parses the JSON reply, and writes
 * the new access token and absolute expiry back into the caller's WmAuthData, which it also
 * returns as the response. Each failure path returns an error result under the NaverAuth domain
 * before anything is written.
 */
package com.valdaria.weme.auth.naver;

import android.content.Context;
import android.text.TextUtils;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.auth.line.LineAuthService;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.HttpManager.HttpResponseData;
import com.valdaria.weme.common.HttpManager.HttpResponseType;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;
import com.valdaria.weme.util.JSONUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for the Naver token: the token endpoint, when a stored token needs refreshing,
 * and the refresh itself, which updates the caller's WmAuthData in place.
 */
public class NaverAuthService {

    /**
     * Error domain for every result built in this class.
     */
    private static final String DOMAIN = "NaverAuth";
    private static final String TAG = NaverAuthService.class.getSimpleName();

    /**
     * The result of WmCore.getInstance() is used directly, so this needs an initialized core.
     */
    public static String getNaverAccessTokenServerUrl() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);

        WmOAuthServerInfo.WmOauthProviderInfo naver = serverInfo.getNaver();
        // When the zone has no Naver entry, the public token endpoint is used.
        return naver == null ? "https://nid.naver.com/oauth2.0/token" : naver.getAccess_token_URL();
    }

    /** LINE's rule, on the same keys: "refresh_token" and "expires_in" (absolute ms on the gate clock). */
    public static boolean isNeedRefreshToken(WmAuthData authData) {
        return LineAuthService.isNeedRefreshToken(authData);
    }

    public static ResponseData requestRefreshToken(Context context, WmAuthData authData) {
        // The whole auth data object goes into the debug log through its toString.
        WmLog.d(TAG, "requestRefreshToken:" + authData);

        String clientId = authData.getAuthData("naverClientId");
        String clientSecret = authData.getAuthData("naverClientSecret");
        String refreshToken = authData.getAuthData("refresh_token");

        // If any of the three values is null or empty, the call returns invalid parameter and no
        // request is sent.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret) || TextUtils.isEmpty(refreshToken)) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
        }

        String url = getNaverAccessTokenServerUrl();
        // This can only trigger when the zone's Naver entry has an empty URL, since the fallback
        // is never empty.
        if (TextUtils.isEmpty(url)) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
        }

        // The standard refresh_token grant fields, sent URL-encoded in the POST body.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("grant_type", "refresh_token"));
        pairs.add(new BasicNameValuePair("client_id", clientId));
        pairs.add(new BasicNameValuePair("client_secret", clientSecret));
        pairs.add(new BasicNameValuePair("refresh_token", refreshToken));

        HttpResponseData httpResponseData;
        try {
            // Any exception, including from building the form entity, is logged and reported as
            // invalid parameter. The STRING response type is what lets getContent be cast to
            // String below.
            httpResponseData = HttpManager.requestPOST(context, url, null, new UrlEncodedFormEntity(pairs), HttpResponseType.STRING);
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
        }

        // A non-success HTTP status is converted into an error result under this domain.
        if (!httpResponseData.isSuccess()) {
            WmLog.d(TAG, "failed Response code : " + httpResponseData.getStatusCode());
            return httpResponseData.toResponseData(DOMAIN);
        }

        String jsonString = (String) httpResponseData.getContent();
        try {
            // A reply without access_token is reported as an auth failure with the raw body
            // attached.
            Map<String, Object> jsonResponse = JSONUtil.jsonStringToMap(jsonString);
            Object accessToken = jsonResponse.get("access_token");
            if (accessToken == null) {
                WmLog.e(TAG, "refresh token is failed");
                return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, jsonString));
            }

            // Naver gives the lifetime in seconds; it is stored as absolute ms on the gate clock,
            // the form isNeedRefreshToken compares.
            long expire = Long.parseLong(String.valueOf(jsonResponse.get("expires_in"))) * 1000L
                    + WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime();

            // Example: expires_in 3600 with a gate timestamp of 1,000,000 ms gives 3,600,000 +
            // 1,000,000 = 4,600,000. The expiry is computed before either put, so a bad value
            // leaves authData unchanged.
            authData.putAuthData("accessToken", String.valueOf(accessToken));
            authData.putAuthData("expires_in", expire + "");
            // The same authData instance, now updated, is returned as the response object.
            return new ResponseData(WmError.getSuccessResult(DOMAIN), authData);
        } catch (Exception e) {
            // A missing or non-numeric expires_in makes parseLong throw, and that ends here as a
            // parsing failure.
            WmLog.e(TAG, "failed to parsing", e);
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_PARSING_FAILURE, jsonString));
        }
    }

    /**
     * Private constructor, since only the static methods are used.
     */
    private NaverAuthService() {
    }
}
