/*
 * Forwards WebView navigation and loading callbacks to a WebViewContainer and adds three
 * behaviours of its own. A form resubmission is always resent, and a hidden WebView is made
 * visible once a page finishes. On platforms older than Ice Cream Sandwich, each page start is
 * also checked against the container's URL routing. The last URL seen by shouldOverrideUrlLoading
 * is kept so that this check does not route the same URL twice.
 */
package com.valdaria.weme.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    final WebViewContainer container;

    /**
     * Last URL passed to shouldOverrideUrlLoading; onPageStarted skips its own routing when the
     * started URL equals it, and clears it after stopping a load.
     */
    private String shouldOverrideUrl;

    WebViewClientImpl(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        this.container.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // The form is always resent before the container hook runs, whatever that hook does with
        // the two messages.
        resend.sendToTarget();
        this.container.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        this.container.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(view.getVisibility() != View.VISIBLE) {
            // A WebView left hidden is made visible as soon as any page finishes, before the
            // container hook runs.
            view.setVisibility(View.VISIBLE);
        }
        this.container.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Older platforms may skip shouldOverrideUrlLoading, so check the URL here
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                !url.equals(shouldOverrideUrl) && this.container.shouldOverrideUrlLoading(view, url)) {
            // Clearing it means a later start of the same URL is routed again instead of being
            // skipped.
            shouldOverrideUrl = null;
            // The container has already dealt with this URL, so the WebView's own load of it is
            // stopped.
            view.stopLoading();
        }
        this.container.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.container.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        this.container.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        this.container.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        this.container.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        this.container.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        this.container.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        this.container.onUnhandledKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return this.container.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String shouldOverrideUrl) {
        // Recorded before routing, so that onPageStarted on older platforms does not route this
        // URL a second time.
        this.shouldOverrideUrl = shouldOverrideUrl;
        return this.container.shouldOverrideUrlLoading(view, shouldOverrideUrl);
    }
}
