/*
 * Decides when a stored LINE login needs a token refresh and performs that refresh.
 * isNeedRefreshToken compares the stored expires_in, an absolute time in milliseconds, with the
 * gate server timestamp. requestRefreshToken posts the refresh token and channel secret to the URL
 * from getLineAccessTokenServerUrl, then writes the new user id, access token, expiry and refresh
 * token back into the WmAuthData it was given. The refresh stores expiry as gate time plus the
 * returned lifetime, so the next isNeedRefreshToken call compares values in the same unit. Each
 * outcome comes back as a ResponseData under the LineAuth error domain.
 */
package com.valdaria.weme.auth.line;

import android.content.Context;
import android.text.TextUtils;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.HttpManager.HttpResponseData;
import com.valdaria.weme.common.HttpManager.HttpResponseType;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;

import java.util.HashMap;
import java.util.Map;

import org.a.a.d;
import org.a.a.f;

public class LineAuthService {

    /**
     * Error domain given to every WmError result built here and to the HTTP layer's conversion, so
     * callers can tell LINE refresh failures from others.
     */
    private static final String DOMAIN = "LineAuth";
    private static final String TAG = LineAuthService.class.getSimpleName();

    /**
     * Keys read from the refresh response body. Three of them are stored under different names:
     * mid becomes lineUserId, expire becomes expires_in and refreshToken becomes refresh_token.
     */
    public static class ParameterKey {
        public static final String USER_ID = "mid";

        public static final String ACCESS_TOKEN = "accessToken";

        public static final String EXPIRES_IN = "expire";

        public static final String REFRESH_TOKEN = "refreshToken";
    }

    // Keeps tokens and secrets out of the log output.
    private static String maskSecret(String value) {
        // Null and empty values pass through unchanged, so the log still shows that a value is
        // missing; any other value, such as "abc", logs as ****.
        return TextUtils.isEmpty(value) ? value : "****";
    }

    /**
     * Resolves the server info for the configured zone on every call. When that zone has no LINE
     * entry, it falls back to the public LINE v1 access-token endpoint.
     */
    public static String getLineAccessTokenServerUrl() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);

        WmOAuthServerInfo.WmOauthProviderInfo line = serverInfo.getLine();
        return line == null ? "https://api.line.me/v1/oauth/accessToken" : line.getAccess_token_URL();
    }

    /**
     * True only when both refresh_token and expires_in exist as keys, whatever their values; a key
     * holding an empty string still counts as present.
     */
    public static boolean hasRefreshToken(WmAuthData authData) {
        Map<String, String> map = authData.getAuthDataMap();
        boolean re = map.containsKey("refresh_token");
        boolean ex = map.containsKey("expires_in");

        WmLog.d(TAG, "line authData refreshToken: " + re);
        WmLog.d(TAG, "line authData refreshToken: " + ex);
        return re && ex;
    }

    /**
     * Returns false when no refresh token is stored, since there is nothing to refresh with.
     * Returns true when expires_in is missing or not a number, because Long.parseLong throws and
     * the catch forces a refresh.
     */
    public static boolean isNeedRefreshToken(WmAuthData authData) {
        boolean isNeedRefresh = false;
        String refreshToken = authData.getAuthData("refresh_token");

        if (TextUtils.isEmpty(refreshToken)) {
            WmLog.d(TAG, "Cannot found refresh token");
        } else {
            String expireString = authData.getAuthData("expires_in");
            try {
                long expire = Long.parseLong(expireString);
                // Current time comes from the gate server setting, the same base
                // requestRefreshToken adds the lifetime to when it stores the expiry.
                long currentTime = WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime();

                // refresh 30 seconds before the token expires
                long gateTime = currentTime + (30 * 1000);
                WmLog.d(TAG, "expires_in:" + expireString);
                WmLog.d(TAG, "gate_time:" + gateTime);

                // Example: gate time 1,000,000 gives a gate of 1,030,000. A stored expiry of
                // 1,020,000 is below it, so a refresh is needed; an expiry of 1,030,000 is not
                // below it, so none is needed.
                if (expire < gateTime) {
                    WmLog.d(TAG, "token is expired: " + expire + " : " + gateTime);
                    isNeedRefresh = true;
                } else {
                    WmLog.d(TAG, "token is NOT expired");
                    isNeedRefresh = false;
                }
            } catch (Exception e) {
                WmLog.e(TAG, e.toString(), e);
                isNeedRefresh = true;
            }
        }

        return isNeedRefresh;
    }

    /**
     * On success authData is changed in place and also returned inside the ResponseData. Outcomes:
     * INVALID_PARAMETER when client id, client secret or refresh token is empty; the HTTP layer's
     * own result on a failed request; AUTH_FAILURE with the raw body when the reply lacks
     * accessToken; PARSING_FAILURE when reading the reply throws.
     */
    public static ResponseData requestRefreshToken(Context context, WmAuthData authData) {

        WmLog.d(TAG, "requestRefreshToken:" + authData);

        String clientId = authData.getAuthData("lineClientId");
        String clientSecret = authData.getAuthData("lineClientSecret");
        String refreshToken = authData.getAuthData("refresh_token");
        String accessToken = authData.getAuthData(ParameterKey.ACCESS_TOKEN);

        WmLog.d(TAG, "[refresh token] clientSecret : " + maskSecret(clientSecret));
        WmLog.d(TAG, "[refresh token] refreshToken : " + maskSecret(refreshToken));
        WmLog.d(TAG, "[refresh token] accessToken : " + maskSecret(accessToken));

        ResponseData responseData = null;

        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret) || TextUtils.isEmpty(refreshToken)) {
            responseData = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
        } else {
            // The refresh token and channel secret travel as query parameters, and the POST itself
            // carries a null body.
            String lineAuthServerUrl = getLineAccessTokenServerUrl() + "?refreshToken=" + refreshToken + "&channelSecret=" + clientSecret;
            // Logs only the part before '?', which always exists because it was just appended, so
            // the query with its secrets stays out of the log.
            WmLog.d(TAG, "[refresh token] lineAuthServerUrl : " + lineAuthServerUrl.substring(0, lineAuthServerUrl.indexOf('?')));

            if (TextUtils.isEmpty(lineAuthServerUrl)) {
                responseData = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
            } else {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // The current access token goes in the X-Line-ChannelToken header alongside the
                // refresh token in the query.
                headers.put("X-Line-ChannelToken", accessToken);

                HttpResponseData httpResponseData = HttpManager.requestPOST(context, lineAuthServerUrl,
                        headers, null, HttpResponseType.STRING);
                if (httpResponseData.isSuccess()) {
                    String httpResponseMessage = (String) httpResponseData.getContent();
                    String jsonString = httpResponseMessage;

                    WmLog.d(TAG, "Response JSON String: " + maskSecret(jsonString));
                    try {
                        d jsonResponse = (d) f.a(jsonString);
                        // Success is judged only by the presence of the accessToken key. The mid
                        // and refreshToken values are cast without checks, so a non-string value
                        // throws and is reported as a parsing failure.
                        if (jsonResponse.containsKey(ParameterKey.ACCESS_TOKEN)) {
                            WmLog.d(TAG, "refresh token is success");

                            String mid = (String) jsonResponse.get(ParameterKey.USER_ID);
                            String refreshedAccessToken = (String) jsonResponse.get(ParameterKey.ACCESS_TOKEN);
                            // A missing expire value makes the cast yield null, so toString throws
                            // and the catch reports PARSING_FAILURE.
                            String expireTime = ((Number) jsonResponse.get(ParameterKey.EXPIRES_IN)).toString();
                            String refreshedRefreshToken = (String) jsonResponse.get(ParameterKey.REFRESH_TOKEN);

                            // Turns the returned lifetime in seconds into an absolute expiry in
                            // gate-server milliseconds: expire 3600 with gate time 5,000,000
                            // stores 3,600,000 + 5,000,000 = 8,600,000.
                            if (!TextUtils.isEmpty(expireTime)) {
                                long gameTime = WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime();
                                long expire = Long.parseLong(expireTime);
                                expire = expire * 1000;
                                expire = expire + gameTime;
                                expireTime = expire + "";
                            }

                            WmLog.d(TAG, "[refresh token] mid : " + mid);
                            WmLog.d(TAG, "[refresh token] accessToken : " + maskSecret(refreshedAccessToken));
                            WmLog.d(TAG, "[refresh token] expires_in : " + expireTime);
                            WmLog.d(TAG, "[refresh token] refreshToken : " + maskSecret(refreshedRefreshToken));

                            // The refresh token is replaced too, so a later refresh must read the
                            // newly stored value.
                            authData.putAuthData("lineUserId", mid);
                            authData.putAuthData("accessToken", refreshedAccessToken);
                            authData.putAuthData("expires_in", expireTime);
                            authData.putAuthData("refresh_token", refreshedRefreshToken);

                            responseData = new ResponseData(WmError.getSuccessResult(DOMAIN), authData);
                        } else {
                            WmLog.e(TAG, "refresh token is failed: " + jsonString);
                            responseData = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, jsonString));
                        }
                    } catch (Exception e) {
                        WmLog.e(TAG, "failed to parsing: " + maskSecret(jsonString), e);
                        responseData = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_PARSING_FAILURE, jsonString));
                    }
                } else {
                    WmLog.d(TAG, "failed Response code : " + httpResponseData.getStatusCode() + " : " + httpResponseData.getContent());
                    // Non-success HTTP results keep the HTTP layer's own error, tagged with this
                    // domain.
                    responseData = httpResponseData.toResponseData(DOMAIN);
                }
            }
        }

        return responseData;
    }
}
