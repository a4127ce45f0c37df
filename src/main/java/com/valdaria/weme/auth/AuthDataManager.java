package com.valdaria.weme.auth;

import android.content.Context;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.util.JSONUtil;
import com.valdaria.weme.util.PreferenceUtil;

import java.util.Map;

/**
 * Keeps the auth data of the last successful login in the app's preferences, so that WmCore.start
 * can log in again with it. The data is stored as the JSON text of WmAuthData.getAuthDataMap().
 */
public final class AuthDataManager {
    private static final String TAG = "AuthDataManager";
    private static final String PREFERENCES_NAME = "WmAuthData";
    private static final String KEY_AUTH_DATA = "AuthData";

    private AuthDataManager() {
    }

    /**
     * Returns null when nothing is saved or the SDK has no context yet.
     */
    public static WmAuthData loadAuthData() {
        Context context = SdkManager.getContext();
        if (context == null) {
            WmLog.e(TAG, "loadAuthData: not initialized");
            return null;
        }

        Map<String, Object> map = JSONUtil.jsonStringToMap(PreferenceUtil.getString(context, PREFERENCES_NAME, KEY_AUTH_DATA));
        if (map == null) {
            WmLog.d(TAG, "loadAuthData: no saved auth data");
            return null;
        }

        return WmAuthData.createAuthData(map);
    }

    public static void saveAuthData(WmAuthData authData) {
        Context context = SdkManager.getContext();
        if (context == null || authData == null) {
            WmLog.e(TAG, "saveAuthData: not initialized or no auth data");
            return;
        }

        WmLog.d(TAG, "saveAuthData: " + authData);
        PreferenceUtil.setString(context, PREFERENCES_NAME, KEY_AUTH_DATA, JSONUtil.stringMapToJsonString(authData.getAuthDataMap()));
    }

    public static void clearAuthData() {
        Context context = SdkManager.getContext();
        if (context == null) {
            WmLog.e(TAG, "clearAuthData: not initialized");
            return;
        }

        WmLog.d(TAG, "clearAuthData");
        PreferenceUtil.remove(context, PREFERENCES_NAME);
    }
}
