/*
 * Shows a web page in a full-screen, translucent dialog with no title bar, owned by the given
 * activity. The WebView is built in the constructor, but the URL is loaded only when the dialog is
 * created.
 */
package com.valdaria.weme.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewDialog extends Dialog {
    private final WebView webView;
    private final String webUrl;

    public WebViewDialog(final Activity context, final String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setOwnerActivity(context);

        this.webView = new WebViewContainer(context).getWebView();
        this.webUrl = url;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(webView);
        webView.loadUrl(this.webUrl);
    }
}
