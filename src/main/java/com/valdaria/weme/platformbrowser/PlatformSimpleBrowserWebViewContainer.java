/*
 * Connects a browser dialog's web view to the shared container logic, adding mailto and outlink
 * handlers for the "platformview" protocol. After each page load it tells the dialog to refresh
 * its top bar: the back button is shown only when history exists, and the title follows the loaded
 * page.
 */
package com.valdaria.weme.platformbrowser;

import android.app.Activity;
import android.webkit.WebView;

import com.valdaria.weme.platformview.MailToHandler;
import com.valdaria.weme.platformview.OutLinkHandler;
import com.valdaria.weme.web.WebViewContainer;

class PlatformSimpleBrowserWebViewContainer extends WebViewContainer {

    private PlatformSimpleBrowser owner;
    private SimpleBrowserDialog browser;

    public PlatformSimpleBrowserWebViewContainer(PlatformSimpleBrowser owner, Activity activity, WebView webView, SimpleBrowserDialog browser) {
        super(activity, webView);

        this.owner = owner;
        this.browser = browser;

        webAppHandlerManager.setWebAppProtocolHandler("platformview", "mailto", new MailToHandler());
        webAppHandlerManager.setWebAppProtocolHandler("platformview", "outlink", new OutLinkHandler());
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // The back button's visibility depends on history that changes with every navigation, so
        // it is rechecked after each page finishes.
        browser.showOrHideBackButton();
        browser.setCustomTitle(view.getTitle());
    }
}
