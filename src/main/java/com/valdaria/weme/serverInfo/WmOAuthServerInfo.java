/*
 * Looks up OAuth provider endpoint settings for one server zone from the nested map tree that
 * PListParser exposes for the name "wm_oauth". The static factory picks the zone's map by
 * WmServerZone.getName(). Each provider getter pulls that provider's string map by a fixed
 * lowercase key and wraps it in a WmOauthProviderInfo, whose getters read single string fields
 * from it. Nothing is cached: every factory call builds a new parser, and every provider getter
 * builds a new wrapper.
 */
package com.valdaria.weme.serverInfo;

import android.content.Context;

import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.util.PListParser;

import java.util.HashMap;

public final class WmOAuthServerInfo {
  private static final String TAG = "WmOAuthServerInfo";
  /**
   * Zone-level map from a provider key such as "facebook" or "yahoojp" to that provider's map of
   * string settings; it is set once by the private constructor.
   */
  private HashMap<String, Object> oauthServerInfoData = null;
  
  private WmOAuthServerInfo(HashMap<String, Object> oauthServerInfoData) {
    this.oauthServerInfoData = oauthServerInfoData;
  }
  
  /**
   * The cast below only checks that the stored value is a HashMap; non-string values inside it
   * surface later as ClassCastException in the wrapper's getters.
   */
  public WmOauthProviderInfo getFacebook() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("facebook"));
  }
  
  public WmOauthProviderInfo getGoogle() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("google"));
  }
  
  public WmOauthProviderInfo getLine() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("line"));
  }
  
  public WmOauthProviderInfo getNaver() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("naver"));
  }
  
  public WmOauthProviderInfo getTwitter() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("twitter"));
  }
  
  public WmOauthProviderInfo getWeibo() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("weibo"));
  }
  
  public WmOauthProviderInfo getWeme() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("weme"));
  }

  public WmOauthProviderInfo getYahooJP() {
    return new WmOauthProviderInfo(this, (HashMap<String, String>) oauthServerInfoData.get("yahoojp"));
  }
  
  /**
   * Returns null when the parser's root is null; otherwise the map stored under
   * serverZone.getName() becomes the instance's data. A new parser is constructed on every call.
   */
  public static WmOAuthServerInfo getServerInfoWithServerZone(Context context, WmServerZone serverZone) {
    PListParser pListParser = new PListParser(context, "wm_oauth");
    HashMap<String, Object> root = (HashMap<String, Object>) pListParser.root;
    if (root != null) {
      return new WmOAuthServerInfo((HashMap<String, Object>) root.get(serverZone.getName()));
    }
    
    return null;
  }

  @SuppressWarnings("unused")
  public static final class WmOauthProviderInfo {
    private HashMap<String, String> providerInfoData = null;
    private final WmOAuthServerInfo serverInfo;
    
    /**
     * Package-private, so wrappers are built only within this package, as the provider getters
     * above do.
     */
    WmOauthProviderInfo(WmOAuthServerInfo serverInfo, HashMap<String, String> providerInfoData) {
      this.serverInfo = serverInfo;
      this.providerInfoData = providerInfoData;
    }
    
    public String getAccess_token_URL() {
      return providerInfoData.get("access_token_URL");
    }
    
    public String getAuthorize_URL() {
      return providerInfoData.get("authorize_URL");
    }
    
    public String getCookie_URL() {
      return providerInfoData.get("cookie_URL");
    }
    
    public String getProvider() {
      return providerInfoData.get("provider");
    }
    
    public String getRedirect_URL() {
      return providerInfoData.get("redirect_URL");
    }
    
    public String getRefresh_token_URL() {
      return providerInfoData.get("refresh_token_URL");
    }
    
    public String getRequest_token_URL() {
      return providerInfoData.get("request_token_URL");
    }
    
    public String getResponse_type() {
      return providerInfoData.get("response_type");
    }
    
    public String getSignature_method() {
      return providerInfoData.get("signature_method");
    }
    
    public String getUser_info_URL() {
      return providerInfoData.get("user_info_URL");
    }
  }
}
