/*
 * Static entry points for moving a device-login account, each returning ResponseData or reporting
 * through a callback. The two deprecated methods do no network work and just report
 * WM_ERR_NOT_SUPPORTED. The other four share one guard order: WM_ERR_NOT_INITIALIZED if WmCore has
 * no instance, then WM_ERR_AUTH_FAILURE if the user is not device-logged-in. Only when both checks
 * pass do they build a WmUri under the "auth/2.1/device" action and return whatever
 * TonicService.requestWeme returns. requestDeviceChange and requestDeviceLink send the same body
 * and differ only in path.
 */
package com.valdaria.weme.auth.device;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.WmDeviceAuth.WmDeviceChangeRequestCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.service.TonicService;
import com.valdaria.weme.service.WmUri;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class WemeDeviceAuthService {

    private static final String TAG = "WemeDeviceAuthService";

    private static final String DOMAIN = "DeviceAuth";

    protected static final String SCHEME = "auth";
    /**
     * Prefix of every request path, e.g. ACTION plus "/change" gives "auth/2.1/device/change".
     */
    protected static final String ACTION = "auth/2.1/device";

    /**
     * Private so the class is used only through its static methods.
     */
    private WemeDeviceAuthService() {
    }

    @Deprecated
    public static ResponseData insertDevice() {
        WmLog.e(TAG, "insertDevice: deprecated!!");

        return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
    }

    @Deprecated
    public static void requestDeviceChange(Activity activity, WmDeviceChangeRequestCallback callback) {
        WmLog.e(TAG, "requestDeviceChange: deprecated!!");

        WmError wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED);
        // The callback runs synchronously on the caller's thread; with a null callback nothing is
        // reported.
        if (callback != null)
            callback.onRequestDeviceChange(wmError, null);
    }

    /**
     * 디바이스 계정 변환을 위한 계정 변환 인증 키를 발급 받는다.
     */
    public static ResponseData requestDeviceChangeKey(int expireSecond) {
        ResponseData result = null;

        final WmCore instance = WmCore.getInstance();
        if (instance == null) {
            WmLog.e(TAG, "Not Initialized.");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED), null);
        } else if (!WmDeviceAuth.isDeviceLogin()) {
            WmLog.e(TAG, "Auth Failure");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE), null);
        } else {
            final String gameCode = instance.getConfiguration().getGameCode();
            final String playerKey = instance.getPlayerKey();
            final String deviceId = WmSystem.getDeviceKey(instance.getContext());

            // Values go in unescaped; gameCode "g1", playerKey "p1" and deviceId "d1" give
            // "auth/2.1/device/change_key/games/g1/players/p1/devices/d1".
            final String path = String.format("%s/change_key/games/%s/players/%s/devices/%s", ACTION, gameCode, playerKey, deviceId);
            WmUri wmUri = new WmUri(SCHEME, path);
            // Sent as a decimal string, so 600 becomes "600"; this method puts no bound on the
            // value.
            wmUri.putRequestParam("expire_second", String.valueOf(expireSecond));

            Map<String, Object> options = new LinkedHashMap<>();
            options.put("method", "GET");

            // A GET carries no body, so the data map is null.
            result = TonicService.requestWeme(wmUri, options, null);
        }
        return result;
    }

    /**
     * 디바이스 계정 변환 인증키를 발급 이메일 전송 요청한다.
     */
    public static ResponseData requestDeviceChangeSendMail(String mailAddress) {
        ResponseData result = null;

        final WmCore instance = WmCore.getInstance();
        if (instance == null) {
            WmLog.e(TAG, "Not Initialized.");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED), null);
        } else if (!WmDeviceAuth.isDeviceLogin()) {
            WmLog.e(TAG, "Auth Failure");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE), null);
        } else {
            final String gameCode = instance.getConfiguration().getGameCode();
            final String playerKey = instance.getPlayerKey();
            // The offset at the current instant includes daylight saving; integer division
            // truncates toward zero, so UTC+9 (32400000 ms) gives 9, UTC+5:30 gives 5 and UTC-3:30
            // gives -3.
            final Integer offsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60;
            final String language = instance.getConfiguration().getLanguageCode();

            final String path = String.format("%s/change_key/send_mail", ACTION);
            WmUri wmUri = new WmUri(SCHEME, path);
            // Offset hour and language travel as request parameters, while the player, game and
            // address go in the POST body below.
            wmUri.putRequestParam("time_offset_hour", String.valueOf(offsetHours));
            wmUri.putRequestParam("language", language);

            Map<String, Object> options = new LinkedHashMap<>();
            options.put("method", "POST");

            Map<String, Object> data = new LinkedHashMap<>();
            data.put("playerKey", playerKey);
            data.put("gameId", gameCode);
            // mailAddress is passed through as given; it is not checked here.
            data.put("mailAddress", mailAddress);

            result = TonicService.requestWeme(wmUri, options, data);
        }
        return result;
    }

    /**
     * 발급된 디바이스 계정 변환 인증키로 계정을 변환한다.
     *
     * @param deviceChangeKey 계정 변환 인증키
     */
    public static ResponseData requestDeviceChange(String deviceChangeKey) {
        ResponseData result = null;

        final WmCore instance = WmCore.getInstance();
        if (instance == null) {
            WmLog.e(TAG, "Not Initialized.");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED), null);
        } else if (!WmDeviceAuth.isDeviceLogin()) {
            WmLog.e(TAG, "Auth Failure");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE), null);
        } else {
            final String playerKey = instance.getPlayerKey();
            final String gameCode = instance.getConfiguration().getGameCode();
            // The device key is read from the current context rather than passed in, so the body
            // always describes this device.
            final String deviceId = WmSystem.getDeviceKey(instance.getContext());

            final String path = String.format("%s/change", ACTION);
            WmUri wmUri = new WmUri(SCHEME, path);

            Map<String, Object> options = new LinkedHashMap<>();
            options.put("method", "PUT");

            Map<String, Object> data = new LinkedHashMap<>();
            data.put("playerKey", playerKey);
            data.put("gameId", gameCode);
            data.put("deviceId", deviceId);
            // The key from requestDeviceChangeKey is sent unchanged; a null key is not rejected
            // here and reaches the server as is.
            data.put("deviceChangeKey", deviceChangeKey);

            result = TonicService.requestWeme(wmUri, options, data);
        }
        return result;
    }

    /**
     * 발급된 디바이스 계정 변환 인증키로 계정을 변환한다.
     *
     * @param deviceChangeKey 계정 변환 인증키
     */
    public static ResponseData requestDeviceLink(String deviceChangeKey) {
        ResponseData result = null;

        final WmCore instance = WmCore.getInstance();
        if (instance == null) {
            WmLog.e(TAG, "Not Initialized.");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED), null);
        } else if (!WmDeviceAuth.isDeviceLogin()) {
            WmLog.e(TAG, "Auth Failure");
            result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE), null);
        } else {
            final String playerKey = instance.getPlayerKey();
            final String gameCode = instance.getConfiguration().getGameCode();
            final String deviceId = WmSystem.getDeviceKey(instance.getContext());

            // Same guards and same body as requestDeviceChange; only the "/link" path differs.
            final String path = String.format("%s/link", ACTION);
            WmUri wmUri = new WmUri(SCHEME, path);

            Map<String, Object> options = new LinkedHashMap<>();
            options.put("method", "PUT");

            Map<String, Object> data = new LinkedHashMap<>();
            data.put("playerKey", playerKey);
            data.put("gameId", gameCode);
            data.put("deviceId", deviceId);
            data.put("deviceChangeKey", deviceChangeKey);

            // The server response, success or error, is returned unchanged to the caller.
            result = TonicService.requestWeme(wmUri, options, data);
        }
        return result;
    }
}
