/*
 * Runs a Google OAuth authorization-code login in a web view dialog. onCreate loads the authorize
 * page with a fixed localhost redirect. The web view container catches that redirect, extracts the
 * code and exchanges it through googlePlusLoginManager, which is built from the client id and
 * secret. The authorize URL comes from the server-zone configuration, with a fixed Google endpoint
 * as fallback.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;

import java.util.List;

/*
 * Loads the login page of Google oauth service, detects 
 * changes and performs callbacks.
 */
public class GooglePlusLoginDialog extends LoginDialog {
	private static final String TAG = "GooglePlugLoginDialog";
	private static final String TOKEN_URL = "https://accounts.google.com/o/oauth2/token";
	private final String clientId;
	private final String clientSecret;
	/**
	 * Fixed value; the container matches redirects against the same literal rather than reading
	 * this field.
	 */
	private final String redirectUri = "http://localhost";
	private final List<String> scopes;
	/**
	 * Package-private so the container can exchange the returned code through it.
	 */
	GooglePlusLoginManager googlePlusLoginManager;

	public GooglePlusLoginDialog(Activity ownerActivity, String clientId, String clientSecret, List<String> scopes, WmOAuth.WmOAuthLoginCallback callback) {
		super(ownerActivity, callback);
		WmLog.d(TAG, "GooglePlusLoginDialog");
		
		setOwnerActivity(ownerActivity);
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.scopes = scopes;
		
		new GooglePlusOAuthWebViewContainer(this, ownerActivity, webView);
		googlePlusLoginManager = new GooglePlusLoginManager(clientId, clientSecret);
	}
	
	//loads login page of Google oauth service.
	private void requestLogin() {
		
    	// Scopes are space-separated and always include email and profile; scopes ["openid"] give
    	// "scope=email profile openid".
    	String scopeString = "scope=email profile";
    	if (scopes != null && scopes.size() != 0) {
    		for (String permission : scopes) {
    			scopeString += (" " + permission);
    		}
    	}
    	
    	WmCommonTypes.WmServerZone serverZone = WmCore.getInstance().getConfiguration().getServerZone();
    	WmOAuthServerInfo.WmOauthProviderInfo oauthProviderInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), serverZone).getGoogle();
		String authorize_URL = oauthProviderInfo == null? "https://accounts.google.com/o/oauth2/auth" : oauthProviderInfo.getAuthorize_URL();
    	// Unlike the Facebook flow, '?' opens the query here. response_type=code makes the
    	// redirect carry an authorization code.
    	String requestUrl = authorize_URL + 
	    		"?client_id=" + clientId +
	    		"&redirect_uri=" + redirectUri +
	    		"&response_type=code&" + scopeString;
    	WmLog.v(TAG, "requestUrl: " + requestUrl);
		webView.loadUrl(requestUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WmLog.d(TAG, "onCreate");
		
		requestLogin();
	}

}
