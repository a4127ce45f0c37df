/*
 * Intercepts page loads in the Google login web view and turns the localhost redirect into a login
 * result. An error query parameter ends the login at once. Otherwise the authorization code is
 * read from the query string and exchanged through the dialog's googlePlusLoginManager on a pool
 * thread. After that the dialog is dismissed and the callback receives the result. Other URLs are
 * left to the base container.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.web.WebViewContainer;

import java.util.LinkedHashMap;
import java.util.Map;

class GooglePlusOAuthWebViewContainer extends WebViewContainer {
	private static final String TAG = "GooglePlugLoginDialog";
	final GooglePlusLoginDialog dialog;
	/**
	 * Set on the first localhost redirect and never cleared, so any later redirect is consumed
	 * without being processed again.
	 */
	private boolean loadingProcess = false;
	
	public GooglePlusOAuthWebViewContainer(GooglePlusLoginDialog dialog, Activity activity, WebView webView) {
		super(activity, webView);
		this.dialog = dialog;
	}
	
	@Override
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		WmLog.d(TAG, "shouldOverrideUrlLoading: " + url);
		boolean shouldOverrideUrlLoading = true;
		if (url.startsWith("http://localhost")) {
			if (loadingProcess) return shouldOverrideUrlLoading;
			loadingProcess = true;
	    	final Uri uri = Uri.parse(url);
	    	String error = uri.getQueryParameter("error");
	    	String error_reason = uri.getQueryParameter("error_reason");
	    	if (TextUtils.isEmpty(error)) {
	    		// The code flow returns parameters in the query, not the fragment;
	    		// "code=abc&scope=email" gives code "abc".
	    		String fragment = uri.getQuery();
	    		WmLog.d(TAG, "fragment: " + fragment);
	    		Map<String, String> map = new LinkedHashMap<String, String>();
		    	String[] elements = fragment.split("&");
		    	for (String element : elements) {
		    		String[] keyAndValue = element.split("=");
		    		if (keyAndValue.length == 2) {
		    			map.put(keyAndValue[0], keyAndValue[1]);
		    		}
		    	}
	    		
	    		final String code = map.get("code");
	    		if (TextUtils.isEmpty(code)) {
	    			dialog.handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get google code");
	    		} else {
	    			// The exchange is a network call, so it runs off the UI thread; dismiss and
	    			// onLogin are then called from that pool thread.
	    			ThreadPoolManager.run(new Runnable() {
	    				
						@Override
						public void run() {
							GooglePlusLoginManager.LoginResult result = dialog.googlePlusLoginManager.requestAccessCodeWithCode(code);
							dialog.dismiss();
			    			dialog.callback.onLogin(result.getResult(), result.getAuthData());
						}
					});
	    		}
	    	} else {
	    		dialog.dismiss();
	    		if ("user_denied".equalsIgnoreCase(error_reason)) {
	    			dialog.callback.onLogin(WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_USER_CANCELED), null);
	    		} else {
	    			dialog.callback.onLogin(WmError.getResult("OAuthLoginView", WmErrorCode.WM_ERR_AUTH_FAILURE), null);
	    		}
	    	}
		} else {
			shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
		}
		return shouldOverrideUrlLoading;
	}
}
