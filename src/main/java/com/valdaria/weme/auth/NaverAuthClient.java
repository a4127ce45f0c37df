/*
 * Authenticates a player through Naver against the auth service. login, link and change each fetch
 * the WmCore singleton first and return a not-initialized error result when it is missing, then
 * combine values from the core with values from WmAuthData. login may refresh the Naver token
 * through NaverAuthService before it sends anything, and it continues with the refreshed data.
 * link posts to the same idps/naver endpoint, and change hands off to the inherited change. Both
 * requests are built as ordered parameter maps and sent through TonicService.
 */
package com.valdaria.weme.auth;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.auth.naver.NaverAuthService;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.service.TonicService;
import com.valdaria.weme.service.WmUri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Naver 용 인증 클라이언트
 */
public class NaverAuthClient extends AuthClient {
    private static final String TAG = "NaverAuthClient";

    /**
     * Reads the token stored under "accessToken" in the auth data and sends it unchanged as the
     * request's accessToken.
     */
    private String getAccessToken(final WmAuthData info) {
        return info.getAuthData("accessToken");
    }

    private String getIdp(final WmAuthData info) {
        return info.getAuthProvider();
    }

    /**
     * The Naver user id under "naverUserId" becomes the idpId sent to the server, which is not the
     * idpId argument that link and change receive.
     */
    private String getIdpId(final WmAuthData info) {
        return info.getAuthData("naverUserId");
    }

    private ResponseData linkNaver(final String idpId,
                                   final String deviceId,
                                   final String accessToken,
                                   final String playerKey,
                                   final String gameId,
                                   final String network) {
        WmLog.d(TAG, "linkNaver");

        // Yields "auth/2.1/idps/naver", which linkNaver and loginNaver share; the two differ only
        // in the sending call.
        final String apiPath = String.format("%s/idps/naver", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        // Only link passes an options map asking for POST; login goes through requestLogin without
        // one.
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("method", "POST");

        // LinkedHashMap keeps the parameters in insertion order when the map is passed on.
        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("playerKey", playerKey);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestWeme(wmUri, options, reqParamMap);
    }

    private ResponseData loginNaver(final String idpId,
                                    final String deviceId,
                                    final String accessToken,
                                    final String gameId,
                                    final String network) {
        WmLog.d(TAG, "loginNaver");

        final String apiPath = String.format("%s/idps/naver", "auth/2.1");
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
        WmLog.d(TAG, "changeNaver");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // Passes the caller's idpId first, followed by the game code, the device key, the Naver
        // user id and the provider name from the auth data.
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

        // The idpId argument is sent as playerKey, while the request's idpId comes from the auth
        // data.
        return linkNaver(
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

        final WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }

        WmAuthData data = authData;
        // When a refresh is due and it fails, the refresh result is returned as is and no login
        // request is sent. When it succeeds, the response is cast to WmAuthData and replaces the
        // passed data for the user id and token below.
        if (NaverAuthService.isNeedRefreshToken(authData)) {
            ResponseData refreshResult = NaverAuthService.requestRefreshToken(wmCore.getContext(), authData);
            if (!refreshResult.getResult().isSuccess()) {
                WmLog.i(TAG, "checkAuthForNaver: refresh token is failed");
                return refreshResult;
            }

            WmLog.i(TAG, "checkAuthForNaver: refresh token is success");
            data = (WmAuthData) refreshResult.getResponse();
        }
        // The device key, game code and network type come from the core; the user id and token
        // come from data, which may be the refreshed copy.
        return loginNaver(
                getIdpId(data),
                getDeviceKey(wmCore),
                getAccessToken(data),
                getGameCode(wmCore),
                getNetworkType(wmCore)
        );
    }
}
