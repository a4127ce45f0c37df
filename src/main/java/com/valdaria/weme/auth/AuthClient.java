/*
 * Base class for provider-specific sign-in clients, holding the shared requests and response
 * handling. Requests are addressed under auth/2.1 and sent through TonicService, with the first
 * map carrying the HTTP method and the second the body fields. Subclasses implement login, link
 * and change, and the onResponse handlers turn each ResponseData into a WmError while updating
 * shared state. That state is authorizedPlayerInfo plus the auth data kept by AuthDataManager.
 * Success on an account switch stops push, presence and promotion data for the old player; success
 * on sign-out or withdrawal clears the state; most failures wipe WebView cookies.
 */
package com.valdaria.weme.auth;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmConfiguration;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlayerInfo;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.promotion.PromotionService;
import com.valdaria.weme.service.InstallReferrerService;
import com.valdaria.weme.service.PresenceService;
import com.valdaria.weme.service.PushService;
import com.valdaria.weme.service.TonicService;
import com.valdaria.weme.service.WmUri;
import com.valdaria.weme.util.DeviceUtil;
import com.valdaria.weme.util.LocaleUtil;
import com.valdaria.weme.util.NetworkUtil;
import com.valdaria.weme.util.TelephonyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.a.a.b;
import org.a.a.d;

public abstract class AuthClient {
    /**
     * Tags every WmError built here and also serves as the log tag.
     */
    protected static final String DOMAIN = "AuthClient";
    private static final String TAG = DOMAIN;

    protected static final String SCHEME = "auth";
    static protected final String ACTION = "auth/2.1";

    /**
     * Set only by successful login, link or change responses and nulled by logout or withdraw; the
     * getters below dereference it, so they need a prior successful sign-in.
     */
    protected WmPlayerInfo        authorizedPlayerInfo;

    /**
     * Sends a PUT to auth/2.1/games/{gameCode}/players/{playerKey} carrying locale, OS, device,
     * market, carrier and version details. With game "G1" and player "P9" the path is
     * auth/2.1/games/G1/players/P9. No response is read, and nothing is sent when the core is
     * missing.
     */
    protected void addInfo(String playerKey) {
        WmLog.d(TAG, "addInfo");

        WmCore core = WmCore.getInstance();
        if (core == null) {
            WmLog.e(TAG, "core is null.");
            return;
        }

        WmConfiguration config = core.getConfiguration();
        Context context = core.getContext();

        String body = String.format("%s/games/%s/players/%s", ACTION, config.getGameCode(), playerKey);

        WmUri uri = new WmUri(SCHEME, body);

        // params1 holds request options such as the HTTP method, and params2 the body fields;
        // LinkedHashMap keeps insertion order.
        Map<String,Object> params1 = new LinkedHashMap<>();
        params1.put("method", "PUT");

        Map<String,Object> params2 = new LinkedHashMap<>();
        params2.put("country", LocaleUtil.getCountry(context));
        params2.put("os", SdkManager.getOSName());
        params2.put("osVer", WmSystem.getOSVersion());
        params2.put("devModel", DeviceUtil.getDeviceModel());
        params2.put("market", config.getMarketCode());
        params2.put("telecom", TelephonyUtil.getNetworkOperatorName(context));
        params2.put("gcVer", config.getGameVersion());
        params2.put("sdkVer", SdkManager.getSdkVersion());

        TonicService.requestWithoutResponse(uri, params1, params2);
    }

    abstract public ResponseData login(WmAuthData authData);

    public String getIdp() {
        return getPlayerInfo().getIdp();
    }

    public String getIdpId() {
        return getPlayerInfo().getIdpId();
    }

    public String getChangedIdp() {
        return getPlayerInfo().getChangedIdp();
    }

    public WmPlayerInfo getPlayerInfo() {
        return authorizedPlayerInfo;
    }

    public String getPlayerKey() {
        return getPlayerInfo().getPlayerKey();
    }

    public boolean isNewPlayer() {
        // True for "Y" in any letter case; any other value gives false.
        return getPlayerInfo().isNewPlayer().equalsIgnoreCase("Y");
    }

    abstract public ResponseData link(String playerKey, WmAuthData authData);

    /**
     * Returns an error ResponseData without a network call when the core is missing or no player
     * is authorized; otherwise POSTs to auth/2.1/logout/games/{gameCode}/players/{playerKey}.
     */
    public ResponseData logout() {
        WmLog.d(TAG, "logout");

        WmCore core = WmCore.getInstance();
        if (core == null) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }

        if (!core.isAuthorized()) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
        }

        String body = String.format("%s/logout/games/%s/players/%s", ACTION, core.getConfiguration().getGameCode(), core.getPlayerKey());

        WmUri uri = new WmUri(SCHEME, body);

        Map<String,Object> params1 = new LinkedHashMap<>();
        params1.put("method", "POST");

        return TonicService.requestWeme(uri, params1, null);
    }

    /**
     * Registers device details for the new player first, then handles the install referrer.
     */
    public void onFirstLogin(String playerKey) {
        addInfo(playerKey);

        InstallReferrerService.handleInstallReferrer();
    }

    /**
     * POSTs the five identifiers to auth/2.1/change; unlike logout and withdraw, it does not check
     * the core or authorization first.
     */
    protected ResponseData change(String playerKey, String gameId, String deviceId, String idpId, String idp) {
        WmLog.d(TAG, "change");

        String body = String.format("%s/change", ACTION);

        WmUri uri = new WmUri(SCHEME, body);

        Map<String,Object> params1 = new LinkedHashMap<>();
        params1.put("method", "POST");

        Map<String,Object> params2 = new LinkedHashMap<>();
        params2.put("playerKey", playerKey);
        params2.put("gameId", gameId);
        params2.put("deviceId", deviceId);
        params2.put("idpId", idpId);
        params2.put("idp", idp);

        return TonicService.requestWeme(uri, params1, params2);
    }

    /**
     * On success it stops push, presence and promotion data tied to the old player. It then clears
     * the stored auth data before saving the new data, so only the new provider's data remains,
     * and rebuilds player info from the response map. On failure it removes cookies and maps the
     * status: 400 to invalid parameter, 401 to auth failure, 403 to restricted player, and any
     * other code to invalid server response.
     */
    public WmError onResponseChange(ResponseData responseData, WmAuthData authData) {
        WmError result;
        int httpStatusCode = responseData.getResult().getCode();
        Object response = responseData.getResponse();
        if (responseData.getResult().isSuccess()) {
            // success

            PushService.logout();
            PresenceService.stop();
            PromotionService.expirePromotionData();

            // save auth data
            AuthDataManager.clearAuthData();
            AuthDataManager.saveAuthData(authData);

            authorizedPlayerInfo = WmPlayerInfo.createPlayerInfo((Map) response);

            result = WmError.getSuccessResult(DOMAIN);
        } else {
            removeAllCookies();

            switch (httpStatusCode) {
            case 400:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, response);
                break;
            case 401:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, response);
                break;
            case 403:
                // A 403 response must be a map; its "content" field is passed on as the
                // restriction detail.
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_RESTRICTED_PLAYER, "Restriction", ((Map) response).get("content"));
                break;
            default:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE, response);
                break;
            }
        }
        return result;
    }

    /**
     * A successful response is judged by its runtime type. A d response switches state like
     * onResponseChange, a b response reports success and leaves state alone, and any other type is
     * an invalid server response.
     */
    public WmError onResponseLink(ResponseData responseData, WmAuthData authData) {
        WmError result;
        int httpStatusCode = responseData.getResult().getCode();
        Object response = responseData.getResponse();
        if (responseData.getResult().isSuccess()) {
            if (response instanceof d) {
                PushService.logout();
                PresenceService.stop();
                PromotionService.expirePromotionData();

                // save auth data
                AuthDataManager.clearAuthData();
                AuthDataManager.saveAuthData(authData);

                authorizedPlayerInfo = WmPlayerInfo.createPlayerInfo((Map) response);

                result = WmError.getSuccessResult(DOMAIN);

            } else if (response instanceof b) {
                // No stored data or player info changes on this branch.
                result = WmError.getSuccessResult(DOMAIN);

            } else {
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE);
            }
        } else {
            removeAllCookies();

            switch (httpStatusCode) {
            case 400:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, response);
                break;
            case 401:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, response);
                break;
            case 403:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_RESTRICTED_PLAYER, "Restriction", ((Map) response).get("content"));
                break;
            default:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE, response);
                break;
            }
        }
        return result;
    }

    /**
     * Unlike change and link, success only saves the new auth data: it neither clears earlier data
     * nor stops the player services.
     */
    public WmError onResponseLogin(ResponseData responseData, WmAuthData authData) {
        WmError result;
        int httpStatusCode = responseData.getResult().getCode();
        Object response = responseData.getResponse();
        if (responseData.getResult().isSuccess()) {
            // success

            // save auth data
            AuthDataManager.saveAuthData(authData);

            authorizedPlayerInfo = WmPlayerInfo.createPlayerInfo((Map) response);

            result = WmError.getSuccessResult(DOMAIN);
        } else {
            removeAllCookies();

            switch (httpStatusCode) {
            case 400:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, response);
                break;
            case 401:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, response);
                break;
            case 403:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_RESTRICTED_PLAYER, "Restriction", ((Map) response).get("content"));
                break;
            default:
                result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE, response);
                break;
            }
        }
        return result;
    }

    /**
     * Success tears down services, auth data, player info and cookies. Failure keeps the session
     * and cookies, and has no 403 case, so a 403 maps to invalid server response.
     */
    public WmError onResponseLogout(ResponseData responseData) {
        WmError result;
        int httpStatusCode = responseData.getResult().getCode();
        Object response = responseData.getResponse();
        if (responseData.getResult().isSuccess()) {
            // success
            PushService.logout();
            PresenceService.stop();
            PromotionService.expirePromotionData();

            // clear auth data
            AuthDataManager.clearAuthData();

            authorizedPlayerInfo = null;

            removeAllCookies();

            result = WmError.getSuccessResult(DOMAIN);
        } else {
            switch (httpStatusCode) {
                case 400:
                    result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, response);
                    break;
                case 401:
                    result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, response);
                    break;
                default:
                    result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE, response);
                    break;
            }
        }
        return result;
    }

    abstract public ResponseData change(String playerKey, WmAuthData authData);

    /**
     * Sends a DELETE on the same path that addInfo PUTs to, after the same core and authorization
     * checks as logout.
     */
    public ResponseData withdraw() {
        WmLog.d(TAG, "withdraw");

        WmCore core = WmCore.getInstance();
        if (core == null) {
            WmLog.e(TAG, "not initialized.");
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }

        if (!core.isAuthorized()) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
        }

        String body = String.format("%s/games/%s/players/%s", ACTION, core.getConfiguration().getGameCode(), core.getPlayerKey());

        WmUri uri = new WmUri(SCHEME, body);

        Map<String,Object> params1 = new LinkedHashMap<>();
        params1.put("method", "DELETE");

        return TonicService.requestWeme(uri, params1, null);
    }

    /**
     * Handles results exactly as onResponseLogout does, including clearing state and cookies on
     * success.
     */
    public WmError onResponseWidthdraw(ResponseData responseData) {
        WmError result;
        int httpStatusCode = responseData.getResult().getCode();
        Object response = responseData.getResponse();
        if (responseData.getResult().isSuccess()) {
            // success
            PushService.logout();
            PresenceService.stop();
            PromotionService.expirePromotionData();

            // clear auth data
            AuthDataManager.clearAuthData();

            authorizedPlayerInfo = null;

            removeAllCookies();

            result = WmError.getSuccessResult(DOMAIN);
        } else {
            switch (httpStatusCode) {
                case 400:
                    result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER, response);
                    break;
                case 401:
                    result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, response);
                    break;
                default:
                    result = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE, response);
                    break;
            }
        }
        return result;
    }

    /**
     * Each of these helpers reads from the given core, which must be non-null.
     */
    protected String getDeviceKey(WmCore core) {
        return WmSystem.getDeviceKey(core.getContext());
    }

    protected String getGameCode(WmCore core) {
        return core.getConfiguration().getGameCode();
    }

    private void removeAllCookies() {
        WmCore core = WmCore.getInstance();
        // The sync manager instance is created before CookieManager is obtained; every WebView
        // cookie in the app is removed, not only this SDK's.
        CookieSyncManager.createInstance(core.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    protected String getMacDeviceKey(WmCore core) {
        return WmSystem.getMacDeviceKey(core.getContext());
    }

    protected String getNetworkType(WmCore core) {
        return NetworkUtil.getNetworkTypeName(core.getContext());
    }
}
