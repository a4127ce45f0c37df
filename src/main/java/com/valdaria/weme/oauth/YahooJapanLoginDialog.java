/*
 * Runs a Yahoo Japan OpenID Connect login inside the dialog's WebView and reports the result
 * through the login callback. onCreate builds the authorization URL with a timestamp nonce and
 * loads it. OAuthWebViewContainer intercepts the redirect and reads the code from its query.
 * requestAccessCodeWithCode then exchanges that code for tokens on a pool thread. loadUserId uses
 * the access token to fetch the user id, then, on the UI thread, dismisses the dialog and calls
 * onLogin with either auth data or an error. Endpoint URLs come from the zone-specific provider
 * info, with built-in defaults when that info is null.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.HttpManager.HttpResponseData;
import com.valdaria.weme.common.HttpManager.HttpResponseType;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;
import com.valdaria.weme.util.JSONUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * WebViewContainer로 로그인 하기위한 Dialog.
 *
 */
public class YahooJapanLoginDialog extends LoginDialog {
  private static final String TAG = "YahooJapanLoginDialog";
  final String clientId;
  private final List<String> scopes;
  /**
   * Set by requestLogin each time the authorization URL is built. It is forwarded unchanged
   * through the token exchange into the auth data.
   */
  String nonce;

  public YahooJapanLoginDialog(Activity activity, String clientId, List<String> scopes,
                               WmOAuthLoginCallback callback) {
    super(activity, callback);

    WmLog.d(TAG, "YahooJapanLoginDialog");

    setOwnerActivity(activity);
    this.clientId = clientId;
    this.scopes = scopes;

    // The new container is not stored; it is created with the inherited webView, whose redirects
    // its shouldOverrideUrlLoading handles.
    new OAuthWebViewContainer(activity, webView);
  }

  /**
   * Looks up provider info for the configured server zone on every call, so each caller sees the
   * current zone. Callers treat null as a signal to use their hard-coded defaults.
   */
  static final WmOAuthServerInfo.WmOauthProviderInfo getYahooJpAuthInfo() {
    WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
    WmOAuthServerInfo info = WmOAuthServerInfo.getServerInfoWithServerZone(
        SdkManager.getContext(), zone);
    return info.getYahooJP();
  }

  /**
   * Runs on a pool thread. It GETs the user-info URL with a Bearer header and reads "user_id" from
   * the JSON body. A present id gives a success result with Yahoo JP auth data built from the
   * passed tokens and nonce. A missing id gives an invalid-server-response error, and a failed
   * request gives an auth failure. In every case the dialog is dismissed and onLogin is called on
   * the UI thread.
   */
  final void loadUserId(final String accessToken, final String refreshToken, final String expires_in,
                        final String id_token, final String nonce) {
    WmLog.v(TAG, "loadUserId() = " + nonce);

    ThreadPoolManager.run(new Runnable() {
      @Override
      public void run() {

        // SERVER INFO
        final WmOAuthServerInfo.WmOauthProviderInfo info = getYahooJpAuthInfo();
        String user_info_URL = (info == null) ?
            "https://userinfo.yahooapis.jp/yconnect/v1/attribute" :
            info.getUser_info_URL();

        final WmAuthData authData;
        final WmError result;

        Map<String,String> headers = new HashMap<String,String>();
        headers.put("Authorization", "Bearer " + accessToken);

        // Joined with "?", which assumes the configured user-info URL carries no query of its own.
        user_info_URL += "?schema=openid";
        HttpResponseData responseData = HttpManager.requestGET(getContext(), user_info_URL,
            headers, HttpResponseType.STRING);

        WmLog.v(TAG, "User Info: yahoo japan status code: " + responseData.getStatusCode());
        WmLog.v(TAG, "User Info: yahoo japan content: " + responseData.getContent());

        if (responseData.isSuccess()) {
          String id = (String)JSONUtil.jsonStringToMap((String) responseData.getContent()).get("user_id");
          WmLog.v(TAG, "yahoo japan id: " + id);

          if (id != null) {
            result = WmError.getSuccessResult("OAuthLoginView");
            authData = WmAuthData.createYahooJPAuthData(accessToken, id, clientId, expires_in, refreshToken, id_token, nonce);
          } else {
            result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE);
            authData = null;
          }
        } else {
          result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);
          authData = null;
        }

        UiThreadManager.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            dismiss();
            callback.onLogin(result, authData);
          }
        });
      }
    });
  }

  /**
   * Exchanges the authorization code at the token endpoint with a form-encoded POST of code,
   * client_id, redirect_uri and grant_type. The redirect_uri is taken from the same source as in
   * requestLogin, since OAuth token endpoints compare it with the one used for authorization. The
   * list capacity of 2 is only a starting size; the list grows to hold all four pairs.
   */
  final void requestAccessCodeWithCode(final String code) {
    ThreadPoolManager.run(new Runnable() {
      @Override
      public void run() {

        final WmOAuthServerInfo.WmOauthProviderInfo info = getYahooJpAuthInfo();
        final String access_token_URL = (info == null) ?
            "https://auth.login.yahoo.co.jp/yconnect/v1/token" :
            info.getAccess_token_URL();
        final String redirect_URL = (info == null) ?
            "http://localhost" :
            info.getRedirect_URL();

        UrlEncodedFormEntity post_data = null;
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("code", code));
        nameValuePair.add(new BasicNameValuePair("client_id", clientId));
        nameValuePair.add(new BasicNameValuePair("redirect_uri", redirect_URL));
        nameValuePair.add(new BasicNameValuePair("grant_type", "authorization_code"));

        try {
          post_data = new UrlEncodedFormEntity(nameValuePair);
        } catch (UnsupportedEncodingException e) {
          // If the form can't be encoded, the login ends with an auth failure on the UI thread and
          // no POST is sent.
          final WmError result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);
          UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              dismiss();
              callback.onLogin(result, null);
            }
          });
          return;
        }

        HttpResponseData responseData = HttpManager.requestPOST(getContext(), access_token_URL,
            null, post_data, HttpResponseType.STRING);

        WmLog.v(TAG, "yahoo japan access token status code: " + responseData.getStatusCode());

        if (responseData.isSuccess()) {
          // Each of the four fields is read from a fresh parse of the same response body.
          String accessToken = (String)JSONUtil.jsonStringToMap((String) responseData.getContent()).get("access_token");
          String refreshToken = (String)JSONUtil.jsonStringToMap((String) responseData.getContent()).get("refresh_token");
          String idToken = (String)JSONUtil.jsonStringToMap((String) responseData.getContent()).get("id_token");
          String expiresIn = (String)JSONUtil.jsonStringToMap((String) responseData.getContent()).get("expires_in");

          if (!TextUtils.isEmpty(expiresIn)) {
            // Turns relative seconds into an absolute expiry time measured against the gate
            // server's timestamp, not the device clock. For example, "3600" with a timestamp of
            // 1,000,000 ms gives "4600000".
            expiresIn = (Long.parseLong(expiresIn) * 1000L + WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime()) + "";
            // expires_in 은 초 단위이기 때문에 milli second로 계산하여 expires date를 구하기위해 1000을 곱해준다.
          }

          // All four values are required and are checked in this order. The first missing one ends
          // the login through handleError, and loadUserId is not called.
          if (TextUtils.isEmpty(accessToken)) {
            handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get access_token");
            return;
          } else if (TextUtils.isEmpty(refreshToken)) {
            handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get refresh_token");
            return;
          } else if (TextUtils.isEmpty(expiresIn)) {
            handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get expires_in");
            return;
          } else if (TextUtils.isEmpty(idToken)) {
            handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get id_token");
            return;
          }

          // Forwards the nonce that requestLogin stored when it built the authorization URL.
          loadUserId(accessToken, refreshToken, expiresIn, idToken, nonce);
        } else {
          final WmError result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);
          handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to auth");
        }
      }
    });
  }

  /**
   * Builds the authorization URL with response_type "code id_token". scope always starts with
   * "openid email" and each extra scope is appended after a space, so ["profile"] gives
   * "scope=openid email profile". The pieces are concatenated as given, with no URL encoding.
   */
  private void requestLogin() {
    String scopeStr = "&scope=openid email";

    // The nonce is the gate timestamp in milliseconds. It is kept on the dialog so the later
    // exchange forwards the same value.
    nonce = String.valueOf(WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime());

    if (scopes != null && !scopes.isEmpty()) {
      for ( String val : scopes ) {
        scopeStr += " " + val;
      }
    }

    // SERVER INFO
    final WmOAuthServerInfo.WmOauthProviderInfo info = getYahooJpAuthInfo();
    String auth_URL = (info == null) ?
        "https://auth.login.yahoo.co.jp/yconnect/v1/authorization" :
        info.getAuthorize_URL();
    String redirect_URL = (info == null) ?
        "http://localhost" :
        info.getRedirect_URL();

    String requestUrl =
            auth_URL + "?client_id=" + clientId
            + "&redirect_uri=" + redirect_URL
            + "&response_type=code id_token" + scopeStr
            + "&nonce=" + nonce;

    WmLog.v(TAG, "requestUrl: " + requestUrl);
    webView.loadUrl(requestUrl);
  }

  /**
   * Starts the login when the dialog is created, so the authorization page loads on first show.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    WmLog.d(TAG, "onCreate");

    requestLogin();
  }

  /**
   * Yahoo Japan 로그인 페이지의 redirect를 가로채는 WebViewContainer
   */
  class OAuthWebViewContainer extends WebViewContainer {
    /**
     * Set on the first redirect and never reset. Any later redirect is swallowed, so one dialog
     * produces at most one login outcome from this path.
     */
    private boolean loadingProcess = false;

    public OAuthWebViewContainer(Activity activity, WebView webView) {
      super(activity, webView);
    }

    /**
     * Handles only URLs that start with the redirect URL and passes every other URL to the base
     * container. Returning true for a redirect stops the WebView from navigating to it.
     */
    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
      WmLog.d(TAG, "shouldOverrideUrlLoading: " + url);

      boolean retValue;

      final WmOAuthServerInfo.WmOauthProviderInfo info = getYahooJpAuthInfo();
      String redirect_URL = (info == null) ?
          "http://localhost" :
          info.getRedirect_URL();

      if (url.startsWith(redirect_URL)) {
        if (loadingProcess == true) { // prevents a double callback
          retValue = true;
        } else {
          loadingProcess = true;
          Uri resultUri = Uri.parse(url);

          // Errors come from the redirect's query. An error_reason of "user_denied", in any letter
          // case, maps to a user-cancel result; any other error maps to an auth failure. Both
          // results are delivered after dismissing.
          String error = resultUri.getQueryParameter("error");
          String error_reason = resultUri.getQueryParameter("error_reason");

          if (TextUtils.isEmpty(error)) {

            // Splits the query by hand on '&' and '=' without decoding. A pair that doesn't split
            // into exactly two parts is skipped, so "code=abc&state" keeps only code=abc, and a
            // value that itself contains '=' is dropped.
            String fragment = resultUri.getQuery();
            WmLog.d(TAG, "fragment: " + fragment);

            Map<String, String> map = new LinkedHashMap<String, String>();
            String[] fragments = fragment.split("&");
            for (String element : fragments) {
              String[] tmp = element.split("=");

              if (tmp.length == 2) {
                map.put(tmp[0], tmp[1]);
              }
            }
            String codeStr = map.get("code");
            WmLog.d(TAG, "code: " + codeStr);

            // An empty or missing code ends the login through handleError, and no token request is
            // made.
            if (TextUtils.isEmpty(codeStr)) {
              handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get yahoo japan code");
            } else {
              requestAccessCodeWithCode(codeStr);
            }
          } else {
            dismiss();

            // 사용자가 로그인을 중단한 경우
            if ("user_denied".equalsIgnoreCase(error_reason)) {
              callback.onLogin(WmError.getResult("OAuthLoginView",
                  WmErrorCode.WM_ERR_USER_CANCELED), null);
            } else {
              callback.onLogin(WmError.getResult("OAuthLoginView",
                  WmErrorCode.WM_ERR_AUTH_FAILURE), null);
            }
          }

          retValue = true;
        }
      } else {
        // Non-redirect URLs keep the base container's behaviour, so normal page navigation inside
        // the login flow is unchanged.
        retValue = super.shouldOverrideUrlLoading(view, url);
      }
      return retValue;
    }
  }
}
