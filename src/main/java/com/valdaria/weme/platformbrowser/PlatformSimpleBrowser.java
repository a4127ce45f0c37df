/*
 * Opens a full-screen in-app browser dialog on a URL, optionally adding the platform's
 * authentication parameters to the query string. The constructor builds the final URL, attaches a
 * web view container that handles custom links and page-finished updates, and then calls show().
 * Showing the dialog triggers onCreate, which loads the prepared URL, so every field must be set
 * before show() runs. Closing reports success through the inherited callback path.
 */
package com.valdaria.weme.platformbrowser;

import android.app.Activity;
import android.os.Bundle;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformBrowser;
import com.valdaria.weme.platformview.PlatformWebViewDialog;
import com.valdaria.weme.util.StringUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.util.Map;

public class PlatformSimpleBrowser extends SimpleBrowserDialog {
    private static final String TAG = "PlatformSimpleBrowser";

    private final WmPlatformBrowser.WmBrowserCallback callback;
    private final Map<String, String> params;
    private String requestUrl;
    private WebViewContainer webViewContainer;

    public PlatformSimpleBrowser(Activity activity, boolean isAddAuthParams, String requestUrl, Map<String, String> params, WmPlatformBrowser.WmBrowserCallback callback) {
        super(activity, callback);

        // When both maps exist, putAll lets caller parameters override auth parameters that share
        // a key; if no auth map is returned, the caller's params are used unchanged.
        if(true == isAddAuthParams) {
            Map<String, String> authParams = PlatformWebViewDialog.getAuthParams(activity);
            if(null != authParams) {
                if(null != params) {
                    authParams.putAll(params);
                    params = authParams;
                } else {
                    params = authParams;
                }
            }
        }

        // With no params at all the URL is loaded exactly as given.
        if(params != null) {
            requestUrl += "?" + StringUtil.makeRequestParamString(params);
        }

        this.callback = callback;
        this.params = params;
        this.requestUrl = requestUrl;

        WmLog.d(TAG, "PlatformSimpleBrowser : " + requestUrl);

        setOwnerActivity(activity);

        // webView is created by the superclass constructor, so it already exists here; this dialog
        // is both the owner and the browser the container updates.
        webViewContainer = new PlatformSimpleBrowserWebViewContainer(this, activity, webView, this);

        // show() must come last, because it leads to onCreate and requestWebView, which read
        // requestUrl.
        show();
    }

    private void requestWebView() {
        WmLog.d(TAG, "requestWebView : "+requestUrl);

        webView.loadUrl(requestUrl);
    }

    /**
     * Reports a success result to the callback and dismisses the dialog, the same path as the
     * close button.
     */
    public void closeBrowser() {
        super.handlerUserCanceled();
    }

    public WebViewContainer getViewContainer() {
        return webViewContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WmLog.d(TAG, "onCreate");

        requestWebView();
    }
}
