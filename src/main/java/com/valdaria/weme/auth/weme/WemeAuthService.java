/*
 * Resolves the weme OAuth endpoints for the configured server zone and refreshes a stored weme
 * login. Each URL getter looks up the zone's weme provider info afresh and returns an empty string
 * when that info is absent; requestRefreshToken treats an empty URL as NOT_SUPPORTED. The refresh
 * sends client id, uuid, access token and member number as GET query parameters and checks
 * error_no in the reply. On success it overwrites the access token, member number and expires_in
 * in the same WmAuthData. isNeedRefreshToken decides by comparing the stored expires_in with the
 * gate server timestamp.
 */
package com.valdaria.weme.auth.weme;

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
import com.valdaria.weme.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.a.a.d;
import org.a.a.f;

public final class WemeAuthService {

    /**
     * Error domain given to every WmError result built here and to the HTTP layer's conversion.
     */
    private static final String DOMAIN = "WemeAuth";
    private static final String TAG = WemeAuthService.class.getSimpleName();

    /**
     * The first six keys name request parameters; the rest are keys read from the refresh
     * response.
     */
    public static class ParameterKey {
        public static final String CLIENT_ID = "client_id";
        public static final String OSCODE = "oscode";
        public static final String OSVERSION = "osversion";
        public static final String REDIRECT_URI = "redirect_uri";
        public static final String STATE = "state";
        public static final String UUID = "uuid";

        public static final String ACCESS_TOKEN = "access_token";
        public static final String MEMBER_NUMBER = "member_number";
        public static final String EXPIRES_IN = "expires_in";
        public static final String ERROR_NO = "error_no";
        public static final String ERROR_MSG = "error_msg";
    }

    public static String getOSCode() {
        return "20";
    }

    /**
     * Returns the authorize URL for the current zone, or an empty string when the zone has no weme
     * entry, so callers must handle the empty case.
     */
    public static String getWemeAuthServerUrl() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);
        WmOAuthServerInfo.WmOauthProviderInfo weme = serverInfo.getWeme();
        return weme == null ? "" : weme.getAuthorize_URL();
    }

    public static String getWemeCookieDomain() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);
        WmOAuthServerInfo.WmOauthProviderInfo weme = serverInfo.getWeme();
        return weme == null ? "" : weme.getCookie_URL();
    }

    public static String getRedirectUri() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);
        WmOAuthServerInfo.WmOauthProviderInfo weme = serverInfo.getWeme();
        return weme == null ? "" : weme.getRedirect_URL();
    }

    /**
     * Its empty result is the NOT_SUPPORTED signal in requestRefreshToken.
     */
    private static String getWemeRefreshTokenServerUrl() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);
        WmOAuthServerInfo.WmOauthProviderInfo weme = serverInfo.getWeme();
        return weme == null ? "" : weme.getRefresh_token_URL();
    }

    public static String getState() {
        return "weme_oauth_state_aos";
    }

    /**
     * Only static members exist, and the private constructor blocks instantiation.
     */
    private WemeAuthService() {
    }

    // Keeps tokens out of the log output.
    private static String maskSecret(String value) {
        // Null and empty values pass through unchanged; any other value logs as ****.
        return TextUtils.isEmpty(value) ? value : "****";
    }

    /**
     * Unlike the LINE check, this one never looks for a refresh token and starts from true. A
     * missing or non-numeric expires_in makes parseLong throw, which leaves the result asking for
     * a refresh.
     */
    public static boolean isNeedRefreshToken(WmAuthData authData) {
        boolean isNeedRefresh = true;

        String expireString = authData.getAuthData(ParameterKey.EXPIRES_IN);

        try {
            long expire = Long.parseLong(expireString);
            // Current time comes from the gate server setting, not the device clock.
            long currentTime = WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime();

            // refresh 30 seconds before the token expires
            long gateTime = currentTime + (30 * 1000);
            WmLog.d(TAG, "expires_in:" + expireString);
            WmLog.d(TAG, "gate_time:" + gateTime);

            // Example: gate time 2,000,000 gives a gate of 2,030,000. An expiry of 2,030,000 is
            // not below it, so no refresh is needed; 2,029,999 triggers one.
            if (expire < gateTime) {
                WmLog.d(TAG, "token is expired: " + expire + " : " + gateTime);
                isNeedRefresh = true;
            } else {
                WmLog.d(TAG, "token is NOT expired");
                isNeedRefresh = false;
            }
        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
        }

        return isNeedRefresh;
    }

    /**
     * Outcomes: NOT_SUPPORTED when no refresh URL is configured; the HTTP layer's result when the
     * GET fails; AUTH_FAILURE with the raw body when error_no is non-zero; PARSING_FAILURE when
     * reading the reply throws. On success authData is updated in place and returned in the
     * result.
     */
    public static ResponseData requestRefreshToken(Context context, WmAuthData authData) {
        WmLog.d(TAG, "requestRefreshToken:" + authData);

        // LinkedHashMap iterates in insertion order, so the parameters come out as client_id,
        // uuid, access_token, member_number.
        Map<String, String> paramaterMap = new LinkedHashMap<String, String>();
        paramaterMap.put(ParameterKey.CLIENT_ID, authData.getAuthData("wemeClientId"));
        paramaterMap.put(ParameterKey.UUID, authData.getAuthData("uuid"));
        paramaterMap.put(ParameterKey.ACCESS_TOKEN, authData.getAuthData("accessToken"));
        paramaterMap.put(ParameterKey.MEMBER_NUMBER, authData.getAuthData("wemeMemberNo"));

        String wemeAuthServerUrl = getWemeRefreshTokenServerUrl();

        ResponseData responseData = null;

        if (TextUtils.isEmpty(wemeAuthServerUrl)) {
            responseData = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
        } else {
            String url = StringUtil.makeRequestUrl(wemeAuthServerUrl, paramaterMap);
            // Sent as a GET with no extra headers; everything the server receives is in the query
            // string.
            HttpResponseData httpResponseData = HttpManager.requestGET(context, url, null,
                    HttpResponseType.STRING);

            if (httpResponseData.isSuccess()) {
                String httpResponseMessage = (String) httpResponseData.getContent();
                String jsonString = httpResponseMessage;
                WmLog.d(TAG, "Response JSON String: " + maskSecret(jsonString));
                try {
                    d jsonResponse = (d) f.a(jsonString);
                    int errorNo = 0;
                    // A missing error_no counts as success. A non-numeric value throws, and the
                    // catch below turns that into an error result.
                    if (jsonResponse.containsKey(ParameterKey.ERROR_NO)) {
                        errorNo = ((Number) jsonResponse.get(ParameterKey.ERROR_NO)).intValue();
                    }

                    if (errorNo == 0) {
                        WmLog.d(TAG, "refresh token is success");

                        // These casts assume string values and a numeric expires_in. A missing
                        // expires_in yields null, so toString throws and the catch reports
                        // PARSING_FAILURE.
                        String accessToken = (String) jsonResponse.get(ParameterKey.ACCESS_TOKEN);
                        String memberNumber = (String) jsonResponse.get(ParameterKey.MEMBER_NUMBER);
                        String expireTime = ((Number) jsonResponse.get(ParameterKey.EXPIRES_IN)).toString();

                        WmLog.d(TAG, "[refresh token] accessToken" + maskSecret(accessToken));
                        WmLog.d(TAG, "[refresh token] memberNumber" + memberNumber);
                        WmLog.d(TAG, "[refresh token] expires_in" + expireTime);

                        authData.putAuthData("accessToken", accessToken);
                        authData.putAuthData("wemeMemberNo", memberNumber);
                        // expires_in is stored as the returned number's text, with no conversion
                        // to an absolute time.
                        authData.putAuthData("expires_in", expireTime);

                        responseData = new ResponseData(WmError.getSuccessResult(DOMAIN), authData);
                    } else {
                        WmLog.e(TAG, "refresh token is failed: " + jsonString);
                        responseData = new ResponseData(WmError.getResult(DOMAIN,
                                WmErrorCode.WM_ERR_AUTH_FAILURE, jsonString));

                    }
                } catch (Exception e) {
                    WmLog.e(TAG, "failed to parsing: " + maskSecret(jsonString), e);
                    responseData = new ResponseData(WmError.getResult(DOMAIN,
                            WmErrorCode.WM_ERR_PARSING_FAILURE, jsonString));
                }
            } else {
                // Non-success HTTP results keep the HTTP layer's own error, tagged with this
                // domain.
                responseData = httpResponseData.toResponseData(DOMAIN);
            }
        }

        return responseData;
    }
}
