/*
 * Runs a Facebook OAuth implicit-grant login inside a web view dialog. onCreate loads the
 * authorize page, and the companion web view container watches for the redirect. Once the
 * container finds an access token it calls loadUserId, which fetches the user id on a pool thread.
 * It then dismisses the dialog and reports the result through callback on the UI thread. Authorize
 * and user-info URLs come from the server-zone configuration, with fixed Facebook endpoints as
 * fallback.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;
import com.valdaria.weme.util.JSONUtil;

import java.util.List;

public class FacebookLoginDialog extends LoginDialog {
	private static final String TAG = "FacebookLoginDialog";
	
	private final String appId;
	/**
	 * Package-private so the web view container can match redirect URLs against it.
	 */
	final String redirectUri;
	private final List<String> permissions;

	public FacebookLoginDialog(Activity ownerActivity, String appId, String redirectUri, List<String> permissions, WmOAuth.WmOAuthLoginCallback callback) {
		super(ownerActivity, callback);
		WmLog.d(TAG, "FacebookLoginDialog");
		
		setOwnerActivity(ownerActivity);
		this.appId = appId;
		this.redirectUri = redirectUri;
		this.permissions = permissions;
		
		// Fields are set first because the container reads redirectUri from this dialog; the
		// container itself is not stored here.
		new FacebookOAuthWebViewContainer(this, ownerActivity, webView);
	}
	
	/**
	 * Network work runs off the UI thread. A successful response with an "id" yields Facebook auth
	 * data, and a successful response without one yields an invalid-server-response error. Any
	 * failed response yields an auth failure.
	 */
	final void loadUserId(final String access_token) {
		ThreadPoolManager.run(new Runnable() {
			
			@Override
			public void run() {
				WmCommonTypes.WmServerZone serverZone = WmCore.getInstance().getConfiguration().getServerZone();
				WmOAuthServerInfo.WmOauthProviderInfo oauthProviderInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), serverZone).getFacebook();
				String user_info_URL = oauthProviderInfo == null? "https://graph.facebook.com/me" : oauthProviderInfo.getUser_info_URL();
				String urlString = user_info_URL + "?fields=id" + "&access_token=" + access_token;
				
				HttpManager.HttpResponseData response = HttpManager.requestGET(getContext(), urlString, null, HttpManager.HttpResponseType.STRING);
				WmLog.v(TAG, "Facebook me status code: " + response.getStatusCode());
				WmLog.v(TAG, "Facebook me content: " + response.getContent());
				
				WmError result;
				WmAuthData authData = null;
				if (response.isSuccess()) {
					String user_id = (String) JSONUtil.jsonStringToMap((String)response.getContent()).get("id");
					WmLog.v(TAG, "Facebook me id: " + user_id);
					if (user_id != null) {
						result = WmError.getSuccessResult("OAuthLoginView");
						authData = WmAuthData.createFacebookAuthData(access_token, user_id);
					} else {
						result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE);
					}
				} else {
					result = WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE);
				}
				
				// Final copies are needed for the inner runnable to capture the outcome.
				final WmError result_ = result;
				final WmAuthData authData_ = authData;
				UiThreadManager.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismiss();
						callback.onLogin(result_, authData_);
					}
				});
			}
		});
	}
	
	private void requestLogin() {
		// Email is always requested; permissions ["user_friends"] give "scope=email,user_friends".
		String scopeString = "scope=email";
		if (permissions != null) {
			for (String permission : permissions) {
				scopeString += ("," + permission);
			}
		}
		
		WmCommonTypes.WmServerZone serverZone = WmCore.getInstance().getConfiguration().getServerZone();
		WmOAuthServerInfo.WmOauthProviderInfo oauthProviderInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), serverZone).getFacebook();
		String authorize_URL = oauthProviderInfo == null? "https://www.facebook.com/dialog/oauth?display=touch" : oauthProviderInfo.getAuthorize_URL();
		// Parameters start with '&' because the fallback authorize URL already carries a query.
		// response_type=token makes the token come back in the redirect.
		String requestUrl = authorize_URL +
				"&client_id="+appId+
				"&redirect_uri="+redirectUri+
				"&response_type=token&"+scopeString;
		webView.loadUrl(requestUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WmLog.d(TAG, "onCreate");
		
		requestLogin();
	}
}
