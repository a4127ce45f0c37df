/*
 * Wraps the coupon dialog's WebView in a WebViewContainer and registers two page protocol handlers
 * under the "platformview" namespace: MailToHandler for "mailto" and OutLinkHandler for "outlink".
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.webkit.WebView;

import com.valdaria.weme.web.WebViewContainer;

class CouponWebViewContainer extends WebViewContainer {
    final CouponWebViewDialog dialog;

    public CouponWebViewContainer(CouponWebViewDialog dialog, Activity activity, WebView webView) {
        super(activity, webView);
        this.dialog = dialog;

        webAppHandlerManager.setWebAppProtocolHandler("platformview", "mailto", new MailToHandler());
        // 외부 링크는 외부 브라우저로 연다.
        webAppHandlerManager.setWebAppProtocolHandler("platformview", "outlink", new OutLinkHandler());
    }
}
