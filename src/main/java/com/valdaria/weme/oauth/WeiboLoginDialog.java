/*
 * Runs a Weibo authorization-code login inside the dialog's web view and reports the outcome
 * through the login callback. onCreate loads the authorize page, and the nested container watches
 * for navigation to the redirect URL. It pulls the code out of that URL and passes it to
 * requestAccessCodeWithCode, which exchanges it for a token on a pool thread and then chains to
 * loadUserId to fetch the numeric user id. Endpoints are looked up from the current server-zone
 * configuration on every call, with fixed api.weibo.com fallbacks when no Weibo entry exists.
 * Results computed on worker threads are posted back to the UI thread, where the dialog is
 * dismissed before the callback runs.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes;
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
import com.valdaria.weme.serverInfo.WmOAuthServerInfo.WmOauthProviderInfo;
import com.valdaria.weme.util.JSONUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class WeiboLoginDialog extends LoginDialog
{
	/** LOG TAG */
    private static final String TAG = "WeiboLoginDialog";
    
    /** 클라이언트 아이디 */
    final String clientId;
    
    /** 클라이언트 시크릿 키 */
    final String clientSecret;
    
    /** 요청할 퍼미션 목록 */
    private final List<String> scopes;

    /**
     * Stores the credentials and scopes used by later requests; the client secret is sent only in
     * the token exchange and is then copied into the auth data.
     */
    public WeiboLoginDialog(
            Activity activity,
            String clientId,
            String clientSecret,
            List<String> scopes,
            WmOAuthLoginCallback callback)
    {
        super(activity, callback);
        
        WmLog.d(TAG, "WeiboLoginDialog");
        
        setOwnerActivity(activity);
        
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;

        // The container is constructed but not stored here; its shouldOverrideUrlLoading calls
        // back into this dialog through the reference passed in.
        new OAuthWebViewContainer(this, activity, webView);
        
    }

    /**
     * 웨이보 정보가 담긴 인증 서버 정보 가져오기.
     * */
    static final WmOauthProviderInfo getWeiboAuthInfo() {

        // Reads the zone on each call, so a zone change in the configuration applies to the next
        // request; callers treat a null result as a cue to use their hard-coded default URLs.
        WmCommonTypes.WmServerZone currentZone = WmCore.getInstance().getConfiguration().getServerZone();

        WmOauthProviderInfo weiboInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), currentZone).getWeibo();

        return  weiboInfo;
    }

    /**
     * 웨이보 사용자 아이디 로딩
     * @param accessToken 접근 토큰
     * @param expiresIn 엑세스 토큰 유효 시간
     * @param uid 웨이보 사용자 uid
     */
    final void loadUserId(final String accessToken, final String expiresIn, final String uid)
    {
        WmLog.v(TAG, "loadUserId()");
        // The user-info request and JSON parsing run on a pool thread so the network call stays
        // off the UI thread.
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                final WmError result;
                final WmAuthData authData;

                WmOauthProviderInfo weiboInfo = getWeiboAuthInfo();

                // 인증 정보 가져오지 못할 경우, 기본 주소 사용.
                String userInfoUrl = (weiboInfo == null)? "https://api.weibo.com/2/users/show.json" : weiboInfo.getUser_info_URL();

                // Builds, for example, users/show.json?access_token=T&uid=123 from the token and
                // uid returned by the token exchange.
                String url = userInfoUrl + "?access_token="+ accessToken + "&uid=" + uid;

                HttpResponseData response =  HttpManager.requestGET(getContext(), url, null, HttpResponseType.STRING);
                WmLog.v(TAG, "User Info: weibo status code: " + response.getStatusCode());
                WmLog.v(TAG, "User Info: weibo content: " + response.getContent());

                if(response.isSuccess())
                {
                    Map json = JSONUtil.jsonStringToMap((String) response.getContent());
                    // The parser must return "id" as a Long, for example 1234567890, which becomes
                    // the string "1234567890".
                    String weiboId = String.valueOf(((Long) json.get("id")).longValue()); // Long -> String 변환
                    WmLog.v(TAG, "weibo id: " + weiboId);

                    if(weiboId != null) {
                        result = WmError.getSuccessResult("OAuthLoginView");
                        // The auth data carries the token and expiry from the exchange, the id
                        // just read, and the dialog's client credentials.
                        authData = WmAuthData.createWeiboAuthData(accessToken, weiboId, clientId, clientSecret, expiresIn);
                    }
                    else {
                        result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE);
                        authData = null;
                    }
                }
                else {
                    result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);
                    authData = null;
                }

                // callback은 반드시 UI 스레드에서 호출
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing first means the dialog is already closed when the caller
                        // reacts to onLogin.
                        dismiss();
                        callback.onLogin(result, authData);
                    }
                });
            }
        });
    }
    
    /**
     * 액세스 코드 요청
     * @param code 코드
     */
    final void requestAccessCodeWithCode(final String code)
    {
        // Runs the token exchange off the UI thread; on success it hands off to loadUserId, which
        // starts its own pool task, so two network round trips happen before the callback fires.
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {

                WmOauthProviderInfo weiboInfo = getWeiboAuthInfo();

                String accessTokenURL = (weiboInfo == null)? "https://api.weibo.com/oauth2/access_token" : weiboInfo.getAccess_token_URL();
                // The redirect URI is resolved the same way requestLogin resolves it, because the
                // token endpoint expects the same value that was sent with the authorize request.
                String redirectURL = (weiboInfo == null)? "http://login-redirect.example" : weiboInfo.getRedirect_URL();

                UrlEncodedFormEntity entity = null;
                List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                params.add(new BasicNameValuePair("code", code));
                params.add(new BasicNameValuePair("redirect_uri", redirectURL));
                params.add(new BasicNameValuePair("client_id", clientId));
                params.add(new BasicNameValuePair("client_secret", clientSecret));
                params.add(new BasicNameValuePair("grant_type", "authorization_code"));
                try {
                    // If the form body cannot be encoded, the login ends with WM_ERR_AUTH_FAILURE,
                    // posted to the UI thread like the other outcomes.
                    entity =new UrlEncodedFormEntity(params);
                }
                catch(UnsupportedEncodingException e) {
                    final WmError result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);

                    // callback은 반드시 UI 스레드에서 호출
                    UiThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            callback.onLogin(result, null);
                        }
                    });
                    return;
                }

                String requestUrl = accessTokenURL;
                HttpResponseData response = HttpManager.requestPOST(getContext(), requestUrl, null, entity, HttpResponseType.STRING);

                WmLog.v(TAG, "weibo access token status code: " + response.getStatusCode());

                if(response.isSuccess() )
                {
                    // Expects a token response containing access_token, remind_in, uid and
                    // expires_in, with the first three read as strings and expires_in as a number.
                    Map json = JSONUtil.jsonStringToMap((String) response.getContent());
                    String token = (String) json.get("access_token");
                    String remindIn = (String) json.get("remind_in");
                    String weiboid = (String) json.get("uid");
                    // Converts seconds to milliseconds, for example expires_in 3600 becomes
                    // 3600000.
                    long expiresIn = ((Long) json.get("expires_in")) * 1000;
                    // Addition runs left to right, so the two longs are summed before the string
                    // conversion; with a gate timestamp of 1000000 ms the result is "4600000", an
                    // absolute expiry time in milliseconds.
                    String expiresInString = expiresIn + WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime() + "";

                    WmLog.v(TAG, remindIn);

                    // The fields are checked in a fixed order, and only the first empty one is
                    // reported through handleError.
                    if(TextUtils.isEmpty(token)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get access_token");
                    }
                    else if(TextUtils.isEmpty(remindIn)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get remind_in");
                    }
                    else if(TextUtils.isEmpty(weiboid)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get uid");
                    }
                    else if(TextUtils.isEmpty(expiresInString)) {
                        handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get expires_in");
                    }
                    else{
                        // 사용자 정보 조회
                        loadUserId(token, expiresInString, weiboid);
                    }
                }
                else
                {
                    WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);
                    handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to auth");
                }
            }
        });
    }
    
    /**
     * 인증 요청
     */
    private void requestLogin()
    {
        // 범위가 입력되지 않았으면 2.0 기본 범위인 email과 profile을 사용하도록 함.
        String scopeString = "&scope=profile email";
        // With scopes ["a", "b"] the result is "&scope=profile email a b"; with null or empty
        // scopes only profile and email are requested.
        if(this.scopes != null && this.scopes.size() > 0) {
            // 여러 퍼미션이 입력되면 ' '(space)로 구분해야 함.
            scopeString = "&scope=profile email";
            for (String scope : this.scopes) {
                scopeString = scopeString + " " + scope;
            }
        }

        WmOauthProviderInfo weiboInfo = getWeiboAuthInfo();

        // 인증 정보 가져오지 못할 경우, 기본 주소 사용.
        String weiboAuthorizeUrl = (weiboInfo == null)? "https://api.weibo.com/oauth2/authorize" : weiboInfo.getAuthorize_URL();
        String weiboRedirectUrl = (weiboInfo == null)? "http://login-redirect.example" : weiboInfo.getRedirect_URL();

        // Joins the authorize URL, client id, redirect URI, response_type=code and the scope
        // suffix into one GET URL that the web view opens.
        String requestUrl = weiboAuthorizeUrl + "?client_id="+ this.clientId + "&redirect_uri=" + weiboRedirectUrl + "&response_type=code" + scopeString;
        WmLog.v(TAG, "requestUrl: " + requestUrl);
        webView.loadUrl(requestUrl);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WmLog.d(TAG, "onCreate");
        // Each dialog loads the authorize page once, when it is created.
        requestLogin();
    }
    
    /**
     * OAuth 인증을 위한 웹뷰를 담고 있는 컨테이너 클래스
     */
    class OAuthWebViewContainer extends WebViewContainer
    {
    	/** OAuth 인증 다이얼로그 */
        private final WeiboLoginDialog dialog;

        /** 로딩이 진행 중인지 여부 */
        private boolean loadingProcess = false;

        /**
         * @param activity 액티비티 레퍼런스
         * @param webView 웹뷰 레퍼런스
         */
        public OAuthWebViewContainer(WeiboLoginDialog dialog, Activity activity, WebView webView)
        {
            // Keeps a typed reference to the dialog so the redirect handler can call its
            // package-level methods and its callback.
            super(activity, webView);
            
            this.dialog = dialog;
        }
        
        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            WmLog.d(TAG, "shouldOverrideUrlLoading: " + url );
            WmOauthProviderInfo weiboInfo = getWeiboAuthInfo();

            // 인증 정보 가져오지 못할 경우, 기본 주소 사용.
            String weiboRedirectUrl = (weiboInfo == null)? "http://login-redirect.example" : weiboInfo.getRedirect_URL();

            // Only URLs that start with the redirect URL are handled here; all other navigation is
            // left to the base container.
            if (url.startsWith(weiboRedirectUrl))
            {
            
                // Only the first redirect is processed, because the flag is set here and never
                // cleared in this class, so a repeated redirect is swallowed without a second
                // exchange.
                if(loadingProcess == true)
                    return true;
                else
                    loadingProcess = true;
                
                Uri uri = Uri.parse(url);
                String error = uri.getQueryParameter("error");
                String reason = uri.getQueryParameter("error_reason");
                
                // With no error parameter, the redirect is treated as a success that should carry
                // a code.
                if( TextUtils.isEmpty(error) == true )
                {
                    // Weibo returns the code in the query string, for example "code=abc&state=x",
                    // which is split into key/value pairs below.
                    String fragment = uri.getQuery();
                    
                    WmLog.d(TAG, "fragment: " + fragment);
                    
                    Map<String, String> resultMap = new LinkedHashMap<String, String>();
                    
                    String[] parts = fragment.split("&");
                    
                    for(String part : parts)
                    {
                        String[] pair = part.split("=");

                        // Segments without exactly one '=' are skipped; for example "flag" or
                        // "a=b=c" add no entry, and a later duplicate key overwrites an earlier
                        // one.
                        if(pair.length != 2)
                            continue;

                        resultMap.put(pair[0], pair[1]);
                    }
                    
                    String code = resultMap.get("code");
                    
                    WmLog.d(TAG, "code: " + code);
                    
                    if(TextUtils.isEmpty(code) == false)
                    {
                        dialog.requestAccessCodeWithCode(code);
                    }
                    else
                    {
                        dialog.handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get weibo code");
                    }
                }
                else
                {
                    // On an error redirect the dialog closes at once; error_reason "user_denied"
                    // (matched case-insensitively) maps to a user cancel, and any other error maps
                    // to an auth failure.
                    dialog.dismiss();
                    
                    if("user_denied".equalsIgnoreCase(reason) == true)
                        dialog.callback.onLogin(WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_USER_CANCELED), null);
                    else
                        dialog.callback.onLogin(WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE), null);
                }
            }
            else
            {
                return super.shouldOverrideUrlLoading(view, url);
            }
            
            // Returning true stops the web view from loading the redirect URL itself.
            return true;
        }
        
    }
}
