/*
 * Authenticates a player through the Weme identity provider against the auth service's idps/weme
 * endpoint. Each request sends the member number as idpId, together with a client secret and an
 * access token from WmAuthData. login, link and change each fetch the WmCore singleton first and
 * return a not-initialized error result when it is missing. login may first refresh the token
 * through WemeAuthService and then sends via TonicService.requestLogin. link posts via requestWeme
 * with the caller's id as playerKey, and change hands off to the inherited change.
 */
package com.valdaria.weme.auth;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.auth.weme.WemeAuthService;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.service.TonicService;
import com.valdaria.weme.service.WmUri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Weme 용 인증 클라이언트
 */
public class WemeAuthClient extends AuthClient {
    private static final String TAG = "WemeAuthClient";

    private String getAccessToken(final WmAuthData info) {
        return info.getAuthData("accessToken");
    }

    private String getIdp(final WmAuthData info) {
        return info.getAuthProvider();
    }

    /**
     * The member number under "wemeMemberNo" is sent as idpId.
     */
    private String getIdpId(final WmAuthData info) {
        return info.getAuthData("wemeMemberNo");
    }

    /**
     * Forwarded unchanged as wemeClientSecret, which comes first in both request maps.
     */
    private String getWemeClientSecret(final WmAuthData info) {
        return info.getAuthData("wemeClientSecret");
    }

    private ResponseData linkWeme(final String wemeClientSecret,
                                  final String idpId,
                                  final String deviceId,
                                  final String accessToken,
                                  final String playerKey,
                                  final String gameId,
                                  final String network) {
        WmLog.d(TAG, "linkWeme");

        // Yields "auth/2.1/idps/weme", shared by link and login.
        final String apiPath = String.format("%s/idps/weme", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        // POST is set for link; login passes no options.
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("method", "POST");

        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("wemeClientSecret", wemeClientSecret);
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("playerKey", playerKey);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestWeme(wmUri, options, reqParamMap);
    }

    private ResponseData loginWeme(final String wemeClientSecret,
                                   final String idpId,
                                   final String deviceId,
                                   final String accessToken,
                                   final String gameId,
                                   final String network) {
        WmLog.d(TAG, "loginWeme");

        final String apiPath = String.format("%s/idps/weme", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("wemeClientSecret", wemeClientSecret);
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestLogin(wmUri, reqParamMap);
    }


    @Override
    public ResponseData change(final String idpId, final WmAuthData authInfo) {
        WmLog.d(TAG, "changeWeme");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // Passes the caller's idpId, the game code, the device key, the member number and the
        // provider name, in that order.
        return change(idpId, getGameCode(wmCore), getDeviceKey(wmCore), getIdpId(authInfo), getIdp(authInfo));
    }

    @Override
    public ResponseData link(final String idpId, final WmAuthData authInfo) {
        WmLog.d(TAG, "link");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // Here the idpId argument is sent as playerKey.
        return linkWeme(
                getWemeClientSecret(authInfo),
                getIdpId(authInfo),
                getDeviceKey(wmCore),
                getAccessToken(authInfo),
                idpId,
                getGameCode(wmCore),
                getNetworkType(wmCore)
        );
    }

    @Override
    public ResponseData login(final WmAuthData authData) {
        WmLog.d(TAG, "login");

        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }

        WmAuthData data = authData;
        // If the check says a refresh is due and the refresh fails, login ends with that result
        // and sends no login request. A successful refresh supplies a WmAuthData whose client
        // secret, member number and token replace those of the input.
        if (WemeAuthService.isNeedRefreshToken(authData)) {
            ResponseData refreshResult = WemeAuthService.requestRefreshToken(wmCore.getContext(), authData);
            if (!refreshResult.getResult().isSuccess()) {
                WmLog.i(TAG, "checkAuthForWeme: refresh token is failed");
                return refreshResult;
            }

            WmLog.i(TAG, "checkAuthForWeme: refresh token is success");
            data = (WmAuthData) refreshResult.getResponse();
        }
        // Core values are read fresh; auth values come from data, which is the refreshed copy when
        // a refresh ran.
        return loginWeme(
                getWemeClientSecret(data),
                getIdpId(data),
                getDeviceKey(wmCore),
                getAccessToken(data),
                getGameCode(wmCore),
                getNetworkType(wmCore)
        );//loginWeme
    }
}
