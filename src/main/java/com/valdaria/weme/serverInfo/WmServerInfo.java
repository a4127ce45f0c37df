/*
 * Exposes the server endpoint strings for one server zone, read from the map tree PListParser
 * builds for the name "wm_server_list". The static factory logs the zone, takes
 * root[serverZone.getName()] as a flat string-to-string map and wraps it. Each getter then returns
 * the value under one fixed key, or null when that key is absent. The two deprecated getters
 * ignore the map and return null.
 */
package com.valdaria.weme.serverInfo;

import android.content.Context;

import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.util.PListParser;

import java.util.HashMap;

public final class WmServerInfo {
  private final static String TAG = "WmServerInfo";
  /**
   * Flat map from an endpoint key such as "weme_gate" to its string value for the selected zone.
   */
  private HashMap<String, String> serverZoneInfoData = null;
  
  private WmServerInfo(HashMap<String, String> serverZoneInfoData) {
    this.serverZoneInfoData = serverZoneInfoData;
  }
  
  /**
   * Returns null when the parser's root is null. A new parser is constructed on every call, so
   * repeated callers each pay for their own lookup.
   */
  public static WmServerInfo getServerInfoWithServerZone(Context context, WmServerZone serverZone) {
    WmLog.i(TAG, "getServerInfoWithServerZone: " + serverZone);
    PListParser pListParser = new PListParser(context, "wm_server_list");
    HashMap<String, Object> root = (HashMap<String, Object>) pListParser.root;
    if (root != null) {
      return new WmServerInfo((HashMap<String, String>) root.get(serverZone.getName()));
    }

    return null;
  }

  public String getWemeAgreement() {
    return serverZoneInfoData.get("weme_agreement");
  }
  
  public String getWemeCouponView() {
    return serverZoneInfoData.get("weme_couponview");
  }
  
  public String getWemeCustomerServiceCenter() {
    return serverZoneInfoData.get("weme_customer_service_center");
  }

  /**
   * Always returns null whatever the zone holds, so callers must handle a null result.
   */
  @Deprecated
  public String getWemeDeviceAuth() {
    /* No more used. */
    return null;
  }

  @Deprecated
  public String getWemeDeviceChange() {
    /* No more used. */
    return null;
  }

  public String getWemeGate() {
    return serverZoneInfoData.get("weme_gate");
  }
  
  public String getWemeInviteFriend() {
    return serverZoneInfoData.get("weme_invite_friend");
  }
  
  public String getWemeNoticeView() {
    return serverZoneInfoData.get("weme_noticeview");
  }
  
  public String getWemePlatformView() {
    return serverZoneInfoData.get("weme_platformview");
  }
  
  public String getWemeQuestView() {
    return serverZoneInfoData.get("weme_questview");
  }
  
  public String getWemeTerms() {
    return serverZoneInfoData.get("weme_terms");
  }
  
  /**
   * InstallReferrerService builds the tracking URL as this value followed directly by
   * "1.0/install/...", with no separator inserted between them.
   */
  public String getWemeTracking() {
    return serverZoneInfoData.get("weme_tracking");
  }
}
