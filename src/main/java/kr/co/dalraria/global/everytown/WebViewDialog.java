/*
 * Full-screen, title-less dialog over the everytown activity that loads one URL in a WebView with
 * JavaScript on. A plain WebViewClient keeps page navigation inside the WebView instead of handing
 * links to another app. Pressing Back (key code 4) calls the parent's exitApp, and the key still
 * goes on to Dialog's own handling.
 */
package kr.co.dalraria.global.everytown;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewDialog extends Dialog {
    private WebView webView;
    private everytown parent;
    private String url;

    public WebViewDialog(everytown parent, String url) {
        super(parent, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.parent = parent;
        this.url = url;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_webview);
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            parent.exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }
}
