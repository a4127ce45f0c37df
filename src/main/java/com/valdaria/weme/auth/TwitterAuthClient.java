/*
 * Authenticates a player through Twitter against the auth service's idps/twitter endpoint. Besides
 * the user id and access token, each request carries the access token secret, consumer key and
 * consumer secret read from WmAuthData. login, link and change each fetch the WmCore singleton
 * first and return a not-initialized error result when it is missing. login then sends through
 * TonicService.requestLogin, link sends a POST through requestWeme with the caller's id as
 * playerKey, and change passes the Twitter user id and provider name to the inherited change. No
 * token refresh is attempted before login.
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
public class TwitterAuthClient extends AuthClient {
    private static final String TAG = "TwitterAuthClient";

    private String getAccessToken(final WmAuthData info) {
        return info.getAuthData("accessToken");
    }

    private String getIdp(final WmAuthData info) {
        return info.getAuthProvider();
    }

    /**
     * The value under "twitterUserId" is what goes out as idpId.
     */
    private String getIdpId(final WmAuthData info) {
        return info.getAuthData("twitterUserId");
    }

    /**
     * This getter and the two consumer getters below read three more auth-data entries. Both link
     * and login forward them under names prefixed with "twitter".
     */
    private String getTwitterAccessTokenSecret(final WmAuthData info) {
        return info.getAuthData("accessTokenSecret");
    }

    private String getTwitterConsumerKey(final WmAuthData info) {
        return info.getAuthData("consumerKey");
    }

    private String getTwitterConsumerSecret(final WmAuthData info) {
        return info.getAuthData("consumerSecret");
    }

    /**
     * All nine parameters are Strings, so swapping two arguments at a call site still compiles;
     * the order here must match the call in link.
     */
    private ResponseData linkTwitter(final String twitterAccessTokenSecret,
                                     final String twitterConsumerKey,
                                     final String twitterConsumerSecret,
                                     final String idpId,
                                     final String deviceId,
                                     final String accessToken,
                                     final String playerKey,
                                     final String gameId,
                                     final String network) {
        WmLog.d(TAG, "linkTwitter");

        // Formats to "auth/2.1/idps/twitter". link and login target the same path and differ only
        // in the sender and the options.
        final String apiPath = String.format("%s/idps/twitter", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        // The POST option is passed on the link request alone.
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        options.put("method", "POST");

        // Insertion order is kept, so the three Twitter credentials come first in the map.
        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("twitterAccessTokenSecret", twitterAccessTokenSecret);
        reqParamMap.put("twitterConsumerKey", twitterConsumerKey);
        reqParamMap.put("twitterConsumerSecret", twitterConsumerSecret);
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("playerKey", playerKey);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestWeme(wmUri, options, reqParamMap);
    }

    /**
     * Takes the same values as linkTwitter except playerKey.
     */
    private ResponseData loginTwitter(final String twitterAccessTokenSecret,
                                      final String twitterConsumerKey,
                                      final String twitterConsumerSecret,
                                      final String idpId,
                                      final String deviceId,
                                      final String accessToken,
                                      final String gameId,
                                      final String network) {
        WmLog.d(TAG, "loginTwitter");

        final String apiPath = String.format("%s/idps/twitter", "auth/2.1");
        WmUri wmUri = new WmUri("auth", apiPath);

        Map<String, Object> reqParamMap = new LinkedHashMap<String, Object>();
        reqParamMap.put("twitterAccessTokenSecret", twitterAccessTokenSecret);
        reqParamMap.put("twitterConsumerKey", twitterConsumerKey);
        reqParamMap.put("twitterConsumerSecret", twitterConsumerSecret);
        reqParamMap.put("idpId", idpId);
        reqParamMap.put("deviceId", deviceId);
        reqParamMap.put("accessToken", accessToken);
        reqParamMap.put("gameId", gameId);
        reqParamMap.put("network", network);

        return TonicService.requestLogin(wmUri, reqParamMap);
    }//login


    @Override
    public ResponseData change(final String idpId, final WmAuthData authInfo) {
        WmLog.d(TAG, "changeTwitter");
        WmCore wmCore = WmCore.getInstance();
        if (null == wmCore) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(
                    "AuthClient",
                    WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        // Forwards the caller's idpId with the game code, the device key, the Twitter user id and
        // the provider name.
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

        // The idpId argument lands in the playerKey slot.
        return linkTwitter(
                getTwitterAccessTokenSecret(authInfo),
                getTwitterConsumerKey(authInfo),
                getTwitterConsumerSecret(authInfo),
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
        // Built straight from the given auth data; unlike the Naver and Weme clients, no refresh
        // check comes first.
        return loginTwitter(
                getTwitterAccessTokenSecret(authData),
                getTwitterConsumerKey(authData),
                getTwitterConsumerSecret(authData),
                getIdpId(authData),
                getDeviceKey(wmCore),
                getAccessToken(authData),
                getGameCode(wmCore),
                getNetworkType(wmCore)
        );
    }
}//class
