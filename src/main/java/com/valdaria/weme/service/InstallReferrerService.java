/*
 * Sends data saved by InstallReferrerReceiver to the servers for the current player.
 * handleInstallReferrer reads the context, zone, game code and player key from the WmCore
 * singleton, then runs the invite-friend step and the tracking step. Each step schedules its own
 * background request on ThreadPoolManager when its stored id is non-empty, and reports whether it
 * did. If either step scheduled work, the stored referrer is removed at once, without waiting for
 * the requests' outcome.
 */
package com.valdaria.weme.service;

import android.content.Context;
import android.text.TextUtils;

import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.installreferrer.InstallReferrerReceiver;
import com.valdaria.weme.serverInfo.WmServerInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class InstallReferrerService {
  private static final String TAG = "InstallReferrerService";
  
  public static final void handleInstallReferrer() {
    WmLog.d(TAG, "handleInstallReferrer");
    WmCore wm = WmCore.getInstance();
    final Context context = wm.getContext();
    final WmServerZone serverZone = wm.getConfiguration().getServerZone();
    final String gameCode = wm.getConfiguration().getGameCode();
    final String playerKey = wm.getPlayerKey();
    
    // The non-short-circuit |= makes both steps always run; with || the tracking step would be
    // skipped whenever the invite step returned true.
    boolean isValid = false;
    isValid |= processInviteFriend(context, playerKey);
    isValid |= processTracking(context, serverZone, gameCode, playerKey);
    
    if (isValid) {
      InstallReferrerReceiver.removeReferrer(context);
    }
  }
  
  /**
   * Returns true only when a non-empty offer id was found and its send was queued; whether the
   * send succeeds is not known when this returns.
   */
  private static final boolean processInviteFriend(final Context context, final String playerKey) {
    WmLog.d(TAG, "processInviteFriend");
    final String offerId = InstallReferrerReceiver.getOfferId(context);
    if (!TextUtils.isEmpty(offerId)) {
      // The offerId and playerKey captured here are final locals, read later on a pool thread.
      ThreadPoolManager.run(new Runnable() {
        private final String scheme = "invite";
        private final String version = "invite_friends/1.0/put";
        
        @Override
        public void run() {
          WmLog.d(TAG, "[in] offer id send");
          WmUri wmUri = new WmUri(scheme, version);
          
          Map<String, Object> headers = new LinkedHashMap<String, Object>();
          headers.put("method", "POST");
          
          Map<String, Object> optionalParams = new LinkedHashMap<String, Object>();
          optionalParams.put("uri", offerId);
          optionalParams.put("playerKey", playerKey);
          
          // The offer id travels in the "uri" parameter, and the response is only logged.
          ResponseData responseData = TonicService.requestWeme(wmUri, headers, optionalParams);
          WmLog.d(TAG, "[out] offer id send: " + responseData);
        }
      });
      
      return true;
    } else {
      return false;
    }
  }
  
  private static final boolean processTracking(final Context context, final WmServerZone serverZone, final String gameCode, final String playerKey) {
    WmLog.d(TAG, "processTracking");
    final String trackId = InstallReferrerReceiver.getTrackId(context);
    if (!TextUtils.isEmpty(trackId)) {
      ThreadPoolManager.run(new Runnable() {
        @Override
        public void run() {
          WmLog.d(TAG, "[in] track id send");
          // The server info is loaded on the pool thread. With tracking base B, game G1, key P1
          // and track T1, this yields B + "1.0/install/games/G1/playerkeys/P1/tracks/T1".
          String url = String.format("%s1.0/install/games/%s/playerkeys/%s/tracks/%s",
              WmServerInfo.getServerInfoWithServerZone(context, serverZone).getWemeTracking(),
              gameCode, playerKey, trackId);
          
          // The response is only logged, so a failed POST leaves no trace beyond the log.
          HttpManager.HttpResponseData response = HttpManager.requestPOST(context, url, null, null, HttpManager.HttpResponseType.STRING);
          WmLog.d(TAG, "[out] track id send: " + response);
        }
      });
      
      return true;
    } else {
      return false;
    }
  }
}
