/*
 * Routes app requests over one shared WebSocketManager, which is held in static state along with
 * the Context and a timeout. initialize must run first; until it has, the other entry points
 * return WM_ERR_NOT_INITIALIZED, return silently or report false. Each request path checks in turn
 * for a manager, a network connection and, except for login, authorization. When the socket is
 * down, ordinary requests run a login with the current auth data, while requestLogin connects
 * directly. The message is built by getRequestMessage and sent through requestInternal, which
 * turns a null reply into WM_ERR_TIMEOUT; requestWithoutResponse sends without waiting and only
 * logs failures.
 */
package com.valdaria.weme.service;

import android.content.Context;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.auth.AuthClientFactory;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.server.TonicResponseData;
import com.valdaria.weme.server.websocket.WebSocketManager;
import com.valdaria.weme.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.a.a.b;

public class TonicService {
  /**
   * Domain given to every WmError built here and in WemeServerResponseData, so results from this
   * path carry the same domain.
   */
  public static final String DOMAIN = "TonicConnector";
  private static final String TAG = "TonicService";

  private static Context context;
  private static WebSocketManager manager;
  /**
   * Timeout used by requestLogin, requestWeme and the connect step; initialize can only raise it
   * above the default of 10000, never lower it.
   */
  public static long timeout_ = 10000L;

  /**
   * Does nothing when initialize has not run.
   */
  public static void disconnect() {
    WmLog.d(TAG, "disconnect");

    if (manager != null) {
      manager.disconnect();
    }
  }

  /**
   * Builds the wire message from the URI, the parameters and the extras, added in that order;
   * returns null if building it throws, which requestInternal reports as WM_ERR_INVALID_PARAMETER
   * and requestWithoutResponse drops.
   */
  private static String getRequestMessage(String requestUri, Map<String, Object> requestParamsMap, Map<String, Object> requestExtrasMap) {
    String requestMsg = null;
    try {
      b request = new b();
      request.add(requestUri);

      // Copying into fresh maps turns a null argument into an empty map, so the message always has
      // all three parts, and the map added is never the caller's own.
      Map<String, Object> requestParamsMapClone = new LinkedHashMap<String, Object>();
      if(requestParamsMap != null) {
        requestParamsMapClone.putAll(requestParamsMap);
      }

      Map<String, Object> requestExtrasMapClone = new LinkedHashMap<String, Object>();
      if(requestExtrasMap != null) {
        requestExtrasMapClone.putAll(requestExtrasMap);
      }

      request.add(requestParamsMapClone);
      request.add(requestExtrasMapClone);
      requestMsg = request.a();
      WmLog.i(TAG, "request message: " + requestMsg);
    }
    catch(Exception e) {
      WmLog.e(TAG, e.toString(), e);
    }

    return requestMsg;
  }

  /**
   * Each call replaces the manager with one built for wsUri; the Context is kept for the network
   * checks in the request methods.
   */
  public static void initialize(Context context, String wsUri, long timeout) {
    WmLog.i(TAG, "init: " + wsUri + " : " + timeout);

    TonicService.context = context;
    manager = new WebSocketManager(wsUri);
    // Only a larger timeout is stored: with the default of 10000, passing 5000 leaves 10000, while
    // passing 15000 sets it to 15000.
    if (timeout >= timeout_) {
      timeout_ = timeout;
    }
  }

  /**
   * Reports false, after logging, when initialize has not run.
   */
  public static boolean isConnected() {
    boolean isConnected = false;

    if (manager == null) {
      WmLog.e(TAG, "[isConnected] manager is not init");
    }
    else {
      isConnected = manager.isConnected();
    }

    WmLog.d(TAG, "isConnected: " + isConnected);
    return isConnected;
  }

  /**
   * Checks run in a fixed order and the first failure decides the error: not initialized, then
   * network failure, then auth failure; a request that passes them all goes to requestInternal
   * with the caller's timeout.
   */
  public static TonicResponseData request(String requestUri, Map<String, Object> requestParamsMap, Map<String, Object> requestExtrasMap, long timeout) {
    WmLog.d(TAG, "request: " + requestUri + " : " + requestParamsMap + " : " + requestExtrasMap);

    if (manager == null) {
      WmLog.e(TAG, "[request] manager is not init");
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED));
    }

    if (NetworkUtil.isNetworkConnected(context) == false) {
      WmLog.e(TAG, "[request] network is not connected");
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NETWORK_FAILURE));
    }

    if (WmCore.getInstance().isAuthorized() == false) {
      WmLog.e(TAG, "[request] not authorized");
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
    }

    // A dropped socket is handled by logging in again with the stored auth data rather than by
    // calling connect; a failed login is reported as WM_ERR_AUTH_FAILURE, otherwise the request
    // goes on.
    if (manager.isConnected() == false) {
      WmAuthData authData = WmCore.getInstance().getAuthData();
      ResponseData result = AuthClientFactory.makeAuthClient(authData).login(authData);

      if (result.getResult().isSuccess() == false) {
        WmLog.e(TAG, "[request] failed to auto login");
        return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE));
      }
    }

    return requestInternal(requestUri, requestParamsMap, requestExtrasMap, timeout);
  }

  /**
   * A null requestUri is rejected before any message is built.
   */
  private static TonicResponseData requestInternal(String requestUri, Map<String, Object> requestParamsMap, Map<String, Object> requestExtrasMap, long timeout) {
    WmLog.i(TAG, "requestInternal: " + requestUri + " : " + requestParamsMap + " : " + requestExtrasMap);

    if (requestUri == null) {
      WmLog.e(TAG, "[requestInternal] Invalid RequestUri: " + requestUri);
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
    }

    String requestMsg = getRequestMessage(requestUri, requestParamsMap, requestExtrasMap);

    if (requestMsg == null) {
      WmLog.e(TAG, "[requestInternal] Invalid Request: " + requestUri);
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
    }

    // send gets the URI as well as the message; a null reply becomes WM_ERR_TIMEOUT, so callers
    // always receive a non-null result.
    TonicResponseData result = manager.send(requestUri, requestMsg, timeout);
    WmLog.i(TAG, "request: " + requestMsg + ", response: " + result);

    if (result == null) {
      result = new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_TIMEOUT));
    }

    return result;
  }

  /**
   * Unlike request, this makes no authorization check and opens a closed socket with
   * connect(timeout_), failing as WM_ERR_CONNECTION_FAILURE; the given map goes in the extras
   * slot, with null passed for the parameters.
   */
  public static TonicResponseData requestLogin(WmUri request, Map<String, Object> requestParamsMap) {
    WmLog.d(TAG, "requestLogin: " + request + " : " + requestParamsMap);
    if (manager == null) {
      WmLog.e(TAG, "[requestLogin] manager is not init");
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED));
    }
    if (NetworkUtil.isNetworkConnected(context) == false) {
      WmLog.e(TAG, "[requestLogin] network is not connected");
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NETWORK_FAILURE));
    }

    // do connect
    if (manager.isConnected() == false) {
      if (manager.connect(timeout_) == false) {
        return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_CONNECTION_FAILURE));
      }
    }

    // do request
    return requestInternal(request.getRequestUri(), null, requestParamsMap, timeout_);
  }

  /**
   * Repeats the manager and network checks that request also makes, then hands over with timeout_;
   * each call gets a new qid through getRequestUri.
   */
  public static TonicResponseData requestWeme(WmUri request, Map<String, Object> requestParamsMap, Map<String, Object> requestExtrasMap) {
    WmLog.d(TAG, "requestWeme: " + request + ": " + requestParamsMap + " : " + requestExtrasMap);
    if (manager == null) {
      WmLog.e(TAG, "[requestWeme] manager is not init");
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED));
    }

    if (NetworkUtil.isNetworkConnected(context) == false) {
      WmLog.e(TAG, "[requestWeme] network is not connected");
      return new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NETWORK_FAILURE));
    }

    return TonicService.request(request.getRequestUri(), requestParamsMap, requestExtrasMap, timeout_);
  }

  /**
   * Makes the same checks and auto-login as request, but every failure only logs and returns, and
   * the message is sent without waiting for a reply, so the caller learns nothing of the outcome.
   */
  public static void requestWithoutResponse(WmUri request, Map<String, Object> requestParamsMap, Map<String, Object> requestExtrasMap) {
    WmLog.d(TAG, "requestWithoutResponse: " + request + " : " + requestParamsMap + " : " + requestExtrasMap);
    if (manager == null) {
      WmLog.e(TAG, "[requestWithoutResponse] manager is not init");
      return;
    }

    if (NetworkUtil.isNetworkConnected(context) == false) {
      WmLog.e(TAG, "[requestWithoutResponse] network is not connected");
      return;
    }

    if (WmCore.getInstance().isAuthorized() == false) {
      WmLog.e(TAG, "[requestWithoutResponse] not authorized");
      return;
    }

    if (manager.isConnected() == false) {
      WmAuthData authData = WmCore.getInstance().getAuthData();
      ResponseData result = AuthClientFactory.makeAuthClient(authData).login(authData);
      if (result.getResult().isSuccess() == false) {
        WmLog.e(TAG, "[requestWithoutResponse] failed to auto login: " + result);
        return;
      }
    }

    String requestUri = request.getRequestUri();
    String requestMsg = getRequestMessage(requestUri, requestParamsMap, requestExtrasMap);
    if (requestMsg == null) {
      WmLog.e(TAG, "[requestWithoutResponse] Invalid Request: " + requestUri);
      return;
    }

    manager.sendWithoutResponse(requestMsg);
  }
}
