/*
 * Runs the Weme login in the dialog's web view and turns the redirect into auth data or an error
 * for the login callback. onCreate starts WemeSignupInfoManager and loads the auth server URL
 * built from the client id, a device UUID, the redirect URI, the state and OS details.
 * handleDismiss stops that manager again. The nested container intercepts navigation to the
 * redirect URI and reads the fragment parameters. A state matching WemeAuthService's state yields
 * success with the token, expiry and member number; otherwise error_no and error_msg become the
 * error result.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth.WmOAuthLoginCallback;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.auth.weme.WemeAuthService;
import com.valdaria.weme.util.StringUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 위메 인증 다이얼로그
 */
public class WemeLoginDialog extends LoginDialog
{
	/** LOG TAG */
    private static final String TAG = "WemeLoginDialog";
     
    final String clientId;
    
    final String clientSecret;
    
    private final String wemeAuthServerUrl;
    
    public WemeLoginDialog(
            Activity activity,
            String wemeAuthServerUrl,
            String clientId,
            String clientSecret,
            WmOAuthLoginCallback callback)
    {
        super(activity, callback);
        
        WmLog.d(TAG, "WemeLoginDialog");
        
        setOwnerActivity(activity);

        this.wemeAuthServerUrl = wemeAuthServerUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        new OAuthWebViewContainer(this, activity, webView);
        
    }
    
    /**
     * 인증 요청
     */
    private void requestAccessToken()
    {
    	// A LinkedHashMap keeps the parameters in insertion order, so they appear in the request
    	// URL in this order.
    	Map<String, String> parameters = new LinkedHashMap<String, String>();
    	
    	parameters.put("client_id", clientId);
        parameters.put("uuid", WmSystem.generateUUID(activity));
    	parameters.put("redirect_uri", WemeAuthService.getRedirectUri());
    	parameters.put("state", WemeAuthService.getState());
    	parameters.put("oscode", WemeAuthService.getOSCode());
    	parameters.put("osversion", WmSystem.getOSVersion());
    	
    	String requestUrl = StringUtil.makeRequestUrl(wemeAuthServerUrl, parameters);
        
        WmLog.d(TAG, "requestAccessToken: " + requestUrl );
        
        webView.loadUrl(requestUrl);
    }

    @Override
    protected void handleDismiss(DialogInterface dialog)
    {
        // Stops the manager started in onCreate, so the two calls pair up over the dialog's
        // lifetime.
        WemeSignupInfoManager.stop(activity);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WmLog.d(TAG, "onCreate");
        
        WemeSignupInfoManager.start(activity);
        
        requestAccessToken();
    }
    
    class OAuthWebViewContainer extends WebViewContainer
    {
    	private final WemeLoginDialog dialog;

        public OAuthWebViewContainer(WemeLoginDialog dialog, Activity activity, WebView webView)
        {
            super(activity, webView);
            
            this.dialog = dialog;
        }
        
        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 프래그먼트에 액세스 토큰이 포함되므로 제외하고 기록
            WmLog.d(TAG, "shouldOverrideUrlLoading: " + url.split("#")[0] );

            if (url.startsWith(WemeAuthService.getRedirectUri()))
            {
            	Uri uri = Uri.parse(url);
            	
            	String responseFragment = uri.getFragment();
            	
            	// A redirect with no fragment is parsed as empty, which leaves state null and
            	// sends the flow down the error branch.
            	Map<String, String> parameters = StringUtil.parseQueryString(responseFragment != null ? responseFragment : "");

            	String state = parameters.get("state");
            	
            	WmLog.d(TAG, "state: " + state);
            	
            	// The state is compared case-insensitively; a missing or different state is
            	// treated as a failed login, not a success.
            	if(WemeAuthService.getState().equalsIgnoreCase(state) == true)
            	{
            		String accessToken = parameters.get("access_token");
            		String accessTokenExpiresIn = parameters.get("expires_in");
            		String wemeId = parameters.get("member_number");
            		
            		WmAuthData authData = WmAuthData.createWemeAuthData(
            				this.dialog.clientId, this.dialog.clientSecret,
            				WmSystem.generateUUID(this.activity),
            				accessToken, accessTokenExpiresIn, wemeId);
            		
            		this.dialog.dismiss();
        	        this.dialog.callback.onLogin(WmError.getSuccessResult("OAuthLoginView"), authData);
            	}
            	else
            	{
            		int errorCode = WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE;
            		String errorMsg = "";
            		
            		try
            		{
            			// For example, error_no=1001 becomes error code 1001; otherwise
            			// WM_ERR_INVALID_SERVER_RESPONSE is kept.
            			errorCode = Integer.parseInt(parameters.get("error_no"));
            		}
            		catch (Exception e)
            		{
            			// 오류 번호가 없거나 숫자가 아니면 기본 오류 코드 사용
            		}
            		
            		// error_msg may be null when the fragment has no such parameter, and it is
            		// passed on unchanged.
            		errorMsg = parameters.get("error_msg");
            		
            		this.dialog.dismiss();
            		if (this.dialog.callback != null)
            		{
            			this.dialog.callback.onLogin(WmError.getResult("OAuthLoginView", errorCode, errorMsg), null);
            		}
            	}

            }
            else
            {
                return super.shouldOverrideUrlLoading(view, url);
            }
            
            // Returning true after handling the redirect keeps the web view from loading the
            // redirect URI.
            return true;
        }
        
    }
}
