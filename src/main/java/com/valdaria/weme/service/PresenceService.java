/*
 * Sends a periodic presence heartbeat for the current player. start takes the interval in seconds
 * from the gate settings, defaulting to 120, sends one heartbeat at once and then schedules
 * HeartBeatTask on a java.util.Timer at a fixed rate; stop cancels that timer. Both methods hold
 * the shared lock, and the heartBeatTimer null check makes a second start do nothing until stop
 * clears the timer. Each heartbeat reads game, player, country, OS, identity-provider and
 * first-login data at send time and posts it without waiting for a response.
 */
package com.valdaria.weme.service;

import android.content.Context;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.util.LocaleUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class PresenceService {
  private final static String TAG = "PresenceManager";
  private final static String SCHEME = "prs";
  private final static String ACTION = "presence/2.0";
  private static Context context;
  
  /**
   * Seconds; start multiplies the interval by 1000, so this default becomes 120000 ms.
   */
  private static final long DEFAULT_HEARTBEAT_INTERVAL = 2 * 60; /* seconds */
  private static final Object lock = new Object();
  private static Timer heartBeatTimer = null;
  private static TimerTask heartBeatTask = null;
  
  public static void initialize(Context context) {
    PresenceService.context = context;
  }
  
  /**
   * Runs on the caller's thread for the first beat and on the Timer thread after that. isNewPlayer
   * is "Y" or "N" depending on isFirstLogin().
   */
  static void sendHeartBeat() {
    WmLog.d(TAG, "sendHeartBeat");
    WmUri wmUri = new WmUri(SCHEME, ACTION + "/heartbeat");
    
    Map<String, Object> headers = new LinkedHashMap<String, Object>();
    headers.put("method", "POST");

    WmCore wm = WmCore.getInstance();
    Map<String, Object> optionalParams = new LinkedHashMap<String, Object>();
    optionalParams.put("gameId", wm.getGameId());
    optionalParams.put("playerKey", wm.getPlayerKey());
    optionalParams.put("country", LocaleUtil.getCountry(SdkManager.getContext()));
    optionalParams.put("os", SdkManager.getOSName());
    optionalParams.put("idp", wm.getAuthData().getAuthProvider());
    optionalParams.put("isNewPlayer", wm.isFirstLogin() ?  "Y" :  "N");
    
    TonicService.requestWithoutResponse(wmUri, headers, optionalParams);
  }
  
  private static class HeartBeatTask extends TimerTask {
    @Override
    public void run() {
      sendHeartBeat();
    }
  }
  
  /**
   * Starts sending heartbeat messages at a fixed interval.<br/>
   * 
   * The interval is taken from the gate settings. The default interval is two minutes.
   */
  public static void start() {
    WmLog.d(TAG, "start");
    
    synchronized (lock) {
      if (heartBeatTimer == null) {
        long heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        try {
          // Any exception raised while reaching the gate setting, for example when gate info is
          // not yet available, falls back to the default.
          Long heartbeatIntervalFromServer = WmCore.getInstance().getGateInfo().getSetting().getHeartbeatInterval();
          
          // Null, zero or negative values keep the default. For example, a server value of 30
          // gives 30 s, while 0 gives 120 s.
          if (heartbeatIntervalFromServer != null && heartbeatIntervalFromServer > 0) {
            heartbeatInterval = heartbeatIntervalFromServer.longValue();
            
            WmLog.d(TAG, "Get heartbeatInterval from Gate: " + heartbeatInterval);
          } else {
            WmLog.d(TAG, "Can not found heartbeatInterval from GateInfo");
          }
          
          WmLog.d(TAG, "Set heartbeatInterval: " + heartbeatInterval);
        } catch (Exception e) {
          WmLog.e(TAG, e.toString() + " in start");
          heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        }
        
        // Timer expects milliseconds, so 120 becomes 120000.
        heartbeatInterval = heartbeatInterval * 1000L; 
        
        WmLog.d(TAG, "start: " + heartbeatInterval);
        // The first beat is sent from this thread while the lock is held; the timer's first run
        // comes one full interval later.
        sendHeartBeat();
        
        heartBeatTask = new HeartBeatTask();
        // A new Timer is created on each effective start; cancelling it in stop ends its worker
        // thread.
        heartBeatTimer = new Timer();
        heartBeatTimer.scheduleAtFixedRate(heartBeatTask, heartbeatInterval, heartbeatInterval);
      }
    }
  }
  
  /**
   * Stops sending heartbeat messages by cancelling the timer.
   */
  public static void stop() {
    WmLog.d(TAG, "stop");
    
    synchronized (lock) {
      if (heartBeatTimer != null) {
        heartBeatTimer.cancel();
        // Clearing the field lets a later start create a fresh Timer, since a cancelled Timer
        // cannot be scheduled again.
        heartBeatTimer = null;
      }
    }
  }
}
