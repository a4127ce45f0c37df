/*
 * Builds the server requests that log in, link or switch a player through a Band identity, reading
 * the Band fields out of WmAuthData by literal key names. Each entry point first fetches the
 * WmCore singleton and returns a not-initialized ResponseData when it is null. Login and link
 * share one parameter map; link adds playerKey and a POST option and goes through requestWeme,
 * while change hands only the Band user id and provider name to the inherited change overload.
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
 * Band 용 인증 클라이언트
 */
public class BandAuthClient extends AuthClient {
    private static final String TAG = "BandAuthClient";

    /**
     * These readers return null for a missing key, and that null is placed into the request map as
     * it is.
     */
    private String getAccessToken(final WmAuthData info) {
        return info.getAuthData("accessToken");
    }

    private String getIdp(final WmAuthData info) {
        return info.getAuthProvider();
    }

    private String getIdpId(final WmAuthData info) {
        return info.getAuthData("bandUserId");
    }

    private String getBandClientId(final WmAuthData info) {
        return info.getAuthData("bandClientId");
    }

    private String getBandClientSecret(final WmAuthData info) {
        return info.getAuthData("bandClientSecret");
    }

    /**
     * Adds the provider's own fields, then the common ones. Link also sends playerKey.
     */
    private Map<String, Object> makeRequestParams(final WmAuthData authInfo, final String deviceId, final String gameId, final String network) {
        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        // The LinkedHashMap keeps the entries in the order put: bandClientId, bandClientSecret,
        // idpId, deviceId, accessToken, gameId, network.
        reqParamMap.put("bandClientId", getBandClientId(authInfo));
        reqParamMap.put("bandClientSecret", getBandClientSecret(authInfo));
        reqParamMap.put("idpId", getIdpId(authInfo));
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", getAccessToken(authInfo));
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);
        return reqParamMap;
    }

    @Override
    public ResponseData change(final String idpId, final WmAuthData authInfo) {
        WmLog.d(TAG, "changeBand");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // No access token or client credentials go to change; only the Band user id and the
        // provider name describe the account, after the caller's idpId, game code and device key.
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

        // Resolves to "auth/2.1/idps/band". Link posts through requestWeme with POST options;
        // login uses requestLogin with none. The caller's idpId fills the playerKey field.
        WmUri wmUri = new WmUri("auth", String.format("%s/idps/band", "auth/2.1"));

        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("method", "POST");

        Map<String, Object> reqParamMap = makeRequestParams(authInfo, getDeviceKey(wmCore), getGameCode(wmCore), getNetworkType(wmCore));
        // Added after network, so playerKey is the last entry of the request map.
        reqParamMap.put("playerKey", idpId);

        return TonicService.requestWeme(wmUri, options, reqParamMap);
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

        // A plain alias of the argument; the auth data is only read here, never changed.
        WmAuthData data = authData;
        WmUri wmUri = new WmUri("auth", String.format("%s/idps/band", "auth/2.1"));

        return TonicService.requestLogin(wmUri, makeRequestParams(data, getDeviceKey(wmCore), getGameCode(wmCore), getNetworkType(wmCore)));
    }
}
