/*
 * Base activity that builds a WebViewContainer when created and forwards activity results and back
 * presses to it and to its WebView.
 */
package com.valdaria.weme.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.valdaria.weme.WmLog;

public abstract class WebViewBaseActivity extends Activity {
    private static final String TAG = "WebViewBaseActivity";

    protected WebViewContainer webViewContainer;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before touching webView or webViewContainer, since
        // both stay null until here.
        this.webViewContainer = getWebViewContainer();
        this.webView = this.webViewContainer.getWebView();
    }

    /**
     * {@link WebViewContainer} 의 서브 클래스를 리턴하도록 구현한다.
     */
    protected WebViewContainer getWebViewContainer() {
        return new WebViewContainer(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Needed so the container can hand a chosen file back to the page; without it the pending
        // upload callback is never answered.
        this.webViewContainer.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        WmLog.d(TAG, "onBackPressed");
        if (this.webView.canGoBack()) {
            // The current load is stopped before stepping back in history, so it does not keep
            // running after the back press.
            this.webView.stopLoading();
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
