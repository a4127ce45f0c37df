/*
 * Intercepts page loads in the Facebook login web view and turns the OAuth redirect into a result
 * for the owning dialog. A URL starting with the dialog's redirectUri is consumed here. An error
 * query parameter ends the login at once; otherwise the access token is taken from the URL
 * fragment and handed to loadUserId. Any other URL is left to the base container.
 */
package com.valdaria.weme.oauth;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.web.WebViewContainer;

import java.util.LinkedHashMap;
import java.util.Map;

class FacebookOAuthWebViewContainer extends WebViewContainer {
	private static final String TAG = "FacebookLoginDialog";
	final FacebookLoginDialog dialog;
	
	public FacebookOAuthWebViewContainer(FacebookLoginDialog dialog, Activity activity, WebView webView) {
		super(activity, webView);
		this.dialog = dialog;
	}
	
	@Override
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		// the redirect URL carries the access token, so only its prefix is logged
		WmLog.d(TAG, "shouldOverrideUrlLoading: " + (url.startsWith(dialog.redirectUri) ? dialog.redirectUri : url));
		boolean shouldOverrideUrlLoading = true;
		if (url.startsWith(dialog.redirectUri)) {
	    	final Uri uri = Uri.parse(url);
	    	String error = uri.getQueryParameter("error");
	    	String error_reason = uri.getQueryParameter("error_reason");
	    	// With no error, the implicit grant puts the token in the fragment, e.g.
	    	// "#access_token=abc&expires=5183" gives token "abc". Pieces without exactly one '='
	    	// are skipped.
	    	if (TextUtils.isEmpty(error)) {
	    		String fragment = uri.getFragment();
	    		Map<String, String> map = new LinkedHashMap<String, String>();
		    	String[] elements = fragment != null ? fragment.split("&") : new String[0];
		    	for (String element : elements) {
		    		String[] keyAndValue = element.split("=");
		    		if (keyAndValue.length == 2) {
		    			map.put(keyAndValue[0], keyAndValue[1]);
		    		}
		    	}
	    		
	    		String access_token = map.get("access_token");
	    		String expires_in = map.get("expires");
	    		if (TextUtils.isEmpty(access_token)) {
	    			dialog.handleError(WmErrorCode.WM_ERR_AUTH_FAILURE, "failed to get access token");
	    		} else {
	    			dialog.loadUserId(access_token);
	    		}
	    	} else {
	    		// Only error_reason "user_denied", in any letter case, counts as a user cancel;
	    		// every other error is an auth failure.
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
