/*
 * Manages push registration and the player's three push preferences: general, at-night and
 * advertisement. register obtains a GCM registration id with the gate's sender id and sends it
 * with the player's GMT hour offset and language. It then sets the three static flags from the
 * server's Y/N answer, or sets all of them to true if the request fails. The setAllowPush* methods
 * post a full Y/N triple to the "allow" endpoint and update the flags only on success, so each
 * single-flag setter resends the other two cached flags. A second copy of the preferences lives in
 * PreferenceUtil storage under "WmPushSetting", together with a flag recording a successful
 * upload.
 */
package com.valdaria.weme.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.push.GCMPushManager;
import com.valdaria.weme.util.LocaleUtil;
import com.valdaria.weme.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.a.a.d;

/**
 * Provides APIs for the push APIs.
 * 
 */
public final class PushService {
  private static final String TAG = "PushService";

  private static final String SCHEME = "push";
  private static final String ACTION = SCHEME + "/2.1";
  /**
   * Must be set by initialize before register() runs, because it is the context handed to
   * GCMPushManager.register.
   */
  private static Context context;
  /**
   * In-memory preference cache that starts false; it is filled only by register(), a successful
   * setAllowPushSettings or setLocalAllowPushSettings, and nothing here loads it from stored
   * preferences.
   */
  private static boolean allowPush_ = false;
  private static boolean allowPushAtNight_ = false;
  private static boolean allowPushAdvertisement_ = false;
  private static final String PREF_NAME = "WmPushSetting";
  /**
   * Records that setSharedPreferencesAllowPushSettingsToServer got a success;
   * IsSucceedInSettingAllowPushToServer reads it.
   */
  private static final String PREF_KEY_ALLOW_PUSH_SETTING_SAVED = "AllowPushSettingSaved";
  private static final String PREF_KEY_ALLOW_PUSH = "AllowPush";
  private static final String PREF_KEY_ALLOW_PUSH_AT_NIGHT = "AllowPushAtNight";
  private static final String PREF_KEY_ALLOW_PUSH_ADVERTISEMENT = "AllowPushAdvertisement";
  
  private PushService() {
    
  }
  
  public static void initialize(Context context) {
    PushService.context = context;
  }
  
  public static boolean isAllowPush() {
    return allowPush_;
  }
  
  public static boolean isAllowPushAtNight() {
    return allowPushAtNight_;
  }
  
  public static boolean isAllowPushAdvertisement() {
    return allowPushAdvertisement_;
  }
  
  public static boolean IsSucceedInSettingAllowPushToServer() {
    boolean IsSucceed = PreferenceUtil.getBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH_SETTING_SAVED);
    Log.d(TAG, "IsSucceedInSettingAllowPushToServer : " + IsSucceed);
    return IsSucceed;
  }
  
  /**
   * Tells the push server that this player and game are logged out; the response is discarded.
   */
  public static void logout() {
    WmLog.i(TAG, "logout");
    WmUri wmUri = new WmUri(SCHEME, ACTION + "/logout");
    
    Map<String, Object> headers = new HashMap<String, Object>();
    headers.put("method", "POST");

    Map<String, Object> optionalParams = new LinkedHashMap<String, Object>();
    optionalParams.put("playerKey", WmCore.getInstance().getPlayerKey());
    optionalParams.put("gameId", WmCore.getInstance().getGameId());
    
    TonicService.requestWeme(wmUri, headers, optionalParams);
  }
  
  /**
   * Accept-Language is best effort and left out if LocaleUtil throws. langCode is sent only when
   * non-empty, while gmtBaseHour is sent even when null.
   */
  private static ResponseData register(String token, String gmtBaseHour, String langCode) {
    WmLog.d(TAG, "register: " + token + ". " + gmtBaseHour + ", " + langCode);
    WmUri wmUri = new WmUri(SCHEME, ACTION + "/register");
    
    Map<String, Object> headers = new LinkedHashMap<String, Object>();
    try {
      headers.put("Accept-Language", LocaleUtil.getLanguageCode());
    } catch (Exception e) {
    }

    WmCore wm = WmCore.getInstance();
    Map<String, Object> optionalParams = new LinkedHashMap<String, Object>();
    optionalParams.put("playerKey", wm.getPlayerKey());
    optionalParams.put("gameId", wm.getGameId());
    optionalParams.put("gameVer", wm.getConfiguration().getGameVersion());
    optionalParams.put("os", SdkManager.getOSName());
    optionalParams.put("osVer", WmSystem.getOSVersion());
    optionalParams.put("deviceToken", token);
    optionalParams.put("gmtBaseHour", gmtBaseHour);
    if (!TextUtils.isEmpty(langCode)) optionalParams.put("langCode", langCode);

    ResponseData data = TonicService.requestWeme(wmUri, headers, optionalParams);
    return data;
  }
  
  /**
   * Register google device ID and user preferences for remote push.
   */
  public static void register() {
    // Without a sender id from the gate settings nothing is registered, and the flags keep their
    // current values.
    String senderId = WmCore.getInstance().getGateInfo().getSetting().getPushSenderId();
    WmLog.i(TAG, "register: " + senderId);
    if (TextUtils.isEmpty(senderId)) {
      WmLog.e(TAG, "sender id is not defined in Admin");
      return;
    }
    
    // An empty registration id only logs a warning and leaves the flags unchanged.
    String registrationId = GCMPushManager.register(context, senderId);
    if (TextUtils.isEmpty(registrationId)) {
      WmLog.w(TAG, "GCM Push Register Failed");
    } else {
      String gmtBaseHour = null;
      String langCode = null;
      // On an exception, gmtBaseHour and langCode keep whatever they held at that point, possibly
      // null, and registration still proceeds.
      try {
        // Pattern "Z" gives an offset such as "+0900" or "-0530"; substring(0, 3) keeps the sign
        // and hours, "+09" or "-05", and drops the minutes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        gmtBaseHour = simpleDateFormat.format(cal.getTime());
        gmtBaseHour = gmtBaseHour.substring(0, 3);
        langCode = WmCore.getInstance().getConfiguration().getLanguageCode();
      } catch (Exception e) {
        WmLog.e(TAG, "Failed in registering push devecie token");
        e.printStackTrace();
      }
      ResponseData data = register(registrationId, gmtBaseHour, langCode);
      // Each flag becomes true only when its field equals "Y", ignoring case; an absent field or
      // any other value gives false.
      if (data.getResult().isSuccess()) {
        d jsonObject = (d)data.getResponse();
        String infoPush = (String) jsonObject.get("notifyYn");
        if ("Y".equalsIgnoreCase(infoPush)) {
          allowPush_ = true;
        } else {
          allowPush_ = false;
        }
        String infoPushAtNight = (String) jsonObject.get("atNightYn");
        if ("Y".equalsIgnoreCase(infoPushAtNight)) {
          allowPushAtNight_ = true;
        } else {
          allowPushAtNight_ = false;
        }
        String infoAdvertisement = (String) jsonObject.get("advertisementYn");
        if ("Y".equalsIgnoreCase(infoAdvertisement)) {
          allowPushAdvertisement_ = true;
        } else {
          allowPushAdvertisement_ = false;
        }
      } else {
        // On failure, all three flags are set to true rather than left as they were.
        allowPush_ = true;
        allowPushAtNight_ = true;
        allowPushAdvertisement_ = true;
        WmLog.e(TAG, "push register failed. (reason : " + data + ") + Set all settings to TRUE");
      }
    }
    
    Log.d(TAG, "Registered. allowPush : " + allowPush_ 
        + ", allowPushAtNight : " + allowPushAtNight_ 
        + ", allowPushAdvertisement : " + allowPushAdvertisement_);
  }
  
  /**
   * Set push notifications enabled or disabled
   * 
   * @param allowPush
   *            the flag to set if the device will accept push notifications from Game developers 
   * @return response data
   */
  public static ResponseData setAllowPush(boolean allowPush) {
    WmLog.i(TAG, "setAllowPush: " + allowPush);
    // The other two flags come from the in-memory cache and are resent unchanged; if register()
    // has not run, they are false.
    return setAllowPushSettings(allowPush, allowPushAtNight_, allowPushAdvertisement_);
  }
  
  /**
   * Set advertising notifications enabled or disabled
   * 
   * @param allowPushAdvertisement
   *            the flag to set if the device will accept advertisement push notifications from Game developers 
   * @return response data
   */
  public static ResponseData setAllowPushAdvertisement(boolean allowPushAdvertisement) {
    WmLog.i(TAG, "setAllowPushAvertisement: " + allowPushAdvertisement);
    // The general and at-night flags are resent from the cache, so a stale cache overwrites the
    // server's values.
    return setAllowPushSettings(allowPush_, allowPushAtNight_, allowPushAdvertisement);
  }
  
  /**
   * Set push notifications at night enabled or disabled
   *  
   * @param allowPushAtNight
   *            the flag to set if the device will accept push notifications at night from Game developers 
   * @return response data
   */
  public static ResponseData setAllowPushAtNight(boolean allowPushAtNight) {
    WmLog.i(TAG, "setAllowPushAtNight: " + allowPushAtNight);
    // The general and advertisement flags are resent from the cache.
    return setAllowPushSettings(allowPush_, allowPushAtNight, allowPushAdvertisement_);
  }
  
  /**
   * Set the user's push preferences.
   * 
   * @param allowPush
   *            the flag to set if the device will accept push notifications from Game developers
   * @param allowPushAtNight
   *            the flag to set if the device will accept push notifications at night from Game developers
   * @param allowPushAdvertisement
   *            the flag to set if the device will accept advertisement push notifications from Game developers
   * @return response data
   */
  public static ResponseData setAllowPushSettings(boolean allowPush, boolean allowPushAtNight, boolean allowPushAdvertisement) {
    WmLog.i(TAG, "setAllowPushSettings: " + allowPush + ", " + allowPushAtNight + ", " + allowPushAdvertisement);
    WmUri wmUri = new WmUri(SCHEME, ACTION + "/allow");
    
    // Booleans are sent as "Y"/"N"; for example, (true, false, true) posts notification=Y,
    // atNightYn=N, advertisementYn=Y. The general flag goes under "notification", not the
    // "notifyYn" key that register() reads.
    String strAllowPush = "N";
    if (allowPush) {
      strAllowPush = "Y";
    }
    String strAllowPushAtNight = "N";
    if (allowPushAtNight) {
      strAllowPushAtNight = "Y";
    }
    String strAllowPushAdvertisement = "N";
    if (allowPushAdvertisement) {
      strAllowPushAdvertisement = "Y";
    }
    
    Map<String, Object> headers = new HashMap<String, Object>();
    headers.put("method", "POST");
    
    Map<String, Object> optionalParams = new LinkedHashMap<String, Object>();
    optionalParams.put("playerKey", WmCore.getInstance().getPlayerKey());
    optionalParams.put("gameId", WmCore.getInstance().getGameId());
    optionalParams.put("notification", strAllowPush);
    optionalParams.put("atNightYn", strAllowPushAtNight);
    optionalParams.put("advertisementYn", strAllowPushAdvertisement);

    ResponseData data = TonicService.requestWeme(wmUri, headers, optionalParams);
    // Update the local settings only when the server accepted them
    if (data.getResult().isSuccess()) {
      setLocalAllowPushSettings(allowPush, allowPushAtNight, allowPushAdvertisement);
    }
    
    return data;
  }
  
  /**
   * Changes only the in-memory cache; nothing is sent or persisted.
   */
  public static void setLocalAllowPushSettings(boolean allowPush, boolean allowPushAtNight, boolean allowPushAdvertisement) {
    allowPush_ = allowPush;
    allowPushAtNight_ = allowPushAtNight;
    allowPushAdvertisement_ = allowPushAdvertisement;
  }
  
  /**
   * Writes only to PreferenceUtil storage; neither the cache nor the server changes until
   * setSharedPreferencesAllowPushSettingsToServer runs.
   */
  public static void setSharedPreferencesAllowPushSettings(boolean allowPush, boolean allowPushAtNight, boolean allowPushAdvertisement){
    PreferenceUtil.setBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH, allowPush);
    PreferenceUtil.setBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH_AT_NIGHT, allowPushAtNight);
    PreferenceUtil.setBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH_ADVERTISEMENT, allowPushAdvertisement);
  }
  
  /**
   * Sends the stored triple. On success, setAllowPushSettings also updates the cache and the saved
   * flag is set to true, while a failure leaves the saved flag as it was instead of writing false.
   */
  public static void setSharedPreferencesAllowPushSettingsToServer(){
    
    boolean allowPush = PreferenceUtil.getBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH);
    boolean allowPushAtNight = PreferenceUtil.getBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH_AT_NIGHT);
    boolean allowPushAdvertisement = PreferenceUtil.getBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH_ADVERTISEMENT);
    
    ResponseData data = setAllowPushSettings(allowPush, allowPushAtNight, allowPushAdvertisement);
    if(data.getResult().isSuccess()){
      setSucceedInSettingAllowPushToServer(true);
    }
    
    Log.d(TAG, "setSharedPreferencesAllowPushSettingsToServer. allowPush : " + allowPush
        + ", allowPushAtNight : " + allowPushAtNight + ", allowPushAdvertisement : " + allowPushAdvertisement);
  }
  
  /**
   * Persists the saved-success flag under PREF_KEY_ALLOW_PUSH_SETTING_SAVED; passing false clears
   * it.
   */
  public static void setSucceedInSettingAllowPushToServer(boolean succeed) {
    PreferenceUtil.setBoolean(WmCore.getInstance().getContext(), PREF_NAME, PREF_KEY_ALLOW_PUSH_SETTING_SAVED, succeed);
    Log.d(TAG, "setSucceedInSettingAllowPushToServer : " + succeed);
  }  
}
