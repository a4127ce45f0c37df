/*
 * Authenticates a player through Weibo against the auth service's idps/weibo endpoint, using the
 * Weibo user id and access token from WmAuthData. login, link and change each fetch the WmCore
 * singleton first and return a not-initialized error result when it is missing. They then combine
 * the core's device key, game code and network type with the auth-data values. login sends through
 * TonicService.requestLogin, link sends a POST through requestWeme, and change hands off to the
 * inherited change. login sends the stored token without any refresh step.
 */
package com.valdaria.weme.auth;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.service.TonicService;
import com.valdaria.weme.service.WmUri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 로그인 처리클래스.
 */
public class WeiboAuthClient extends AuthClient {
    private static final String TAG = "WeiboAuthClient";

    private String getAccessToken(final WmAuthData info) {
        return info.getAuthData("accessToken");
    }

    private String getIdp(final WmAuthData info) {
        return info.getAuthProvider();
    }

    /**
     * The value under "weiboUserId" supplies the idpId field of requests.
     */
    private String getIdpId(final WmAuthData info) {
        return info.getAuthData("weiboUserId");
    }


    private ResponseData linkWeibo(final String idpId,
                                   final String deviceId,
                                   final String accessToken,
                                   final String playerKey,
                                   final String gameId,
                                   final String network) {
        WmLog.d(TAG, "linkWeibo");

        // Resolves to "auth/2.1/idps/weibo" for both link and login.
        final String apiPath = String.format("%s/idps/weibo", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        // Only the link request asks for POST explicitly.
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("method", "POST");

        // Parameters stay in insertion order: idpId, deviceId, accessToken, playerKey, gameId,
        // network.
        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("playerKey", playerKey);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestWeme(wmUri, options, reqParamMap);
    }

    private ResponseData loginWeibo(final String idpId,
                                    final String deviceId,
                                    final String accessToken,
                                    final String gameId,
                                    final String network) {
        WmLog.d(TAG, "loginWeibo");

        final String apiPath = String.format("%s/idps/weibo", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestLogin(wmUri, reqParamMap);
    }


    @Override
    public ResponseData change(final String idpId, final WmAuthData authInfo) {
        WmLog.d(TAG, "changeWeibo");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // Passes the caller's idpId, the game code, the device key, the Weibo user id and the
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
        // The idpId argument fills playerKey; the request's idpId is the Weibo user id.
        return linkWeibo(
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
        // Same values as link, without playerKey and without the POST option.
        return loginWeibo(
                getIdpId(authData),
                getDeviceKey(wmCore),
                getAccessToken(authData),
                getGameCode(wmCore),
                getNetworkType(wmCore)
        );
    }
}//class
