/*
 * Builds device-based login, link and change requests, where the device key from WmCore fills the
 * idpId, deviceId and accessToken fields alike, so no provider token is read. Each entry point
 * returns a not-initialized ResponseData when WmCore.getInstance() is null. Login also writes the
 * device key into the given auth data before sending, and link adds playerKey and a POST option.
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
 * 단말(device) 인증 클라이언트. 저장된 토큰이 없고, 단말 key가 idpId와 accessToken을 대신한다.
 */
public class DeviceAuthClient extends AuthClient {
    private static final String TAG = "DeviceAuthClient";

    /**
     * Used only by change; login and link never call it.
     */
    private String getIdp(final WmAuthData info) {
        return info.getAuthProvider();
    }

    private Map<String, Object> makeRequestParams(final String deviceKey, final String gameId, final String network) {
        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        // The same key fills three fields, e.g. a device key "k1" gives idpId, deviceId and
        // accessToken all equal to "k1".
        reqParamMap.put("idpId", deviceKey);
        reqParamMap.put("deviceId", deviceKey);
        reqParamMap.put("accessToken", deviceKey);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);
        return reqParamMap;
    }

    @Override
    public ResponseData change(final String idpId, final WmAuthData authInfo) {
        WmLog.d(TAG, "changeDevice");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // The device key is passed twice, once in the device slot and once in the idp-id slot,
        // matching how login sends it.
        return change(idpId, getGameCode(wmCore), getDeviceKey(wmCore), getDeviceKey(wmCore), getIdp(authInfo));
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

        // Resolves to "auth/2.1/idps/device". The caller's idpId fills the playerKey field.
        WmUri wmUri = new WmUri("auth", String.format("%s/idps/device", "auth/2.1"));

        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("method", "POST");

        Map<String, Object> reqParamMap = makeRequestParams(getDeviceKey(wmCore), getGameCode(wmCore), getNetworkType(wmCore));
        // Added after network, as the last entry.
        reqParamMap.put("playerKey", idpId);

        return TonicService.requestWeme(wmUri, options, reqParamMap);
    }

    /**
     * Stores the device key as "deviceId" in the auth data, which is saved on success and which
     * the game reads back.
     */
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

        // Fetched once, so the stored value and the three request fields are the same string.
        String deviceKey = getDeviceKey(wmCore);
        // This changes the caller's object, and the write happens before the request, so the entry
        // is present whatever the login result.
        authData.putAuthData(AuthDataConstants.Device.DEVICE_ID, deviceKey);

        WmUri wmUri = new WmUri("auth", String.format("%s/idps/device", "auth/2.1"));

        return TonicService.requestLogin(wmUri, makeRequestParams(deviceKey, getGameCode(wmCore), getNetworkType(wmCore)));
    }
}
