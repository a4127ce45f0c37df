/*
 * Authenticates a player through Yahoo! JAPAN against the auth service's idps/yahoojp endpoint.
 * Requests carry a nonce, a user id and an ID token read from WmAuthData, with the ID token sent
 * in the accessToken field. login, link and change each fetch the WmCore singleton first and
 * return a not-initialized error result when it is missing. login sends via
 * TonicService.requestLogin without a refresh step, link posts via requestWeme with the caller's
 * id as playerKey, and change hands the user id and provider name to the inherited change.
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
public class YahooJapanAuthClient extends AuthClient {
    private static final String TAG = "YahooJpAuthClient";

    /**
     * Despite the getter's name, the value read is the one under "yahoojpIdToken", and it goes out
     * as accessToken.
     */
    private String getAccessToken(final WmAuthData info) {
        return info.getAuthData("yahoojpIdToken");
    }

    private String getIdp(final WmAuthData info) {
        return info.getAuthProvider();
    }

    /**
     * The value under "yahoojpUserId" becomes the request's idpId.
     */
    private String getIdpId(final WmAuthData info) {
        return info.getAuthData("yahoojpUserId");
    }

    /**
     * The nonce is forwarded as yahoojpNonce, first in both maps, and nothing here checks it.
     */
    private String getYahooJpNonce(final WmAuthData info) {
        return info.getAuthData("yahoojpNonce");
    }


    private ResponseData linkYahooJapan(final String yahooJpNonce,
                                        final String idpId,
                                        final String deviceId,
                                        final String accessToken,
                                        final String playerKey,
                                        final String gameId,
                                        final String network) {
        WmLog.d(TAG, "loginYahooJapan");

        // Formats to "auth/2.1/idps/yahoojp", the path both link and login use.
        final String apiPath = String.format("%s/idps/yahoojp", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        // The POST option belongs to the link request only.
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("method", "POST");

        // Insertion order is preserved, so the nonce comes first, followed by the same fields the
        // other clients send.
        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("yahoojpNonce", yahooJpNonce);
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("playerKey", playerKey);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestWeme(wmUri, options, reqParamMap);
    }

    private ResponseData loginYahooJapan(final String yahooJpNonce,
                                         final String idpId,
                                         final String deviceId,
                                         final String accessToken,
                                         final String gameId,
                                         final String network) {
        WmLog.d(TAG, "loginYahooJapan");

        final String apiPath = String.format("%s/idps/yahoojp", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("yahoojpNonce", yahooJpNonce);
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestLogin(wmUri, reqParamMap);
    }


    @Override
    public ResponseData change(final String idpId, final WmAuthData authInfo) {
        WmLog.d(TAG, "changeYahooJapan");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // Passes the caller's idpId, the game code, the device key, the Yahoo user id and the
        // provider name.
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

        // The idpId argument is placed in playerKey.
        return linkYahooJapan(
                getYahooJpNonce(authInfo),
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

        // Same values as link, without playerKey or options.
        return loginYahooJapan(
                getYahooJpNonce(authData),
                getIdpId(authData),
                getDeviceKey(wmCore),
                getAccessToken(authData),
                getGameCode(wmCore),
                getNetworkType(wmCore)
        );
    }
}//class
