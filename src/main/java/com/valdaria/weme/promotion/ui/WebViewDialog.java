/*
 * Full-screen translucent dialog hosting a web view that loads one URL. The constructor inflates
 * the layout by name, finds the web view by tag, hands it to a WebViewContainer and wires the
 * top-bar close button. onCreate starts the load and sets the content. The back key steps back
 * through the page history and dismisses the dialog only when there is no earlier page.
 */
package com.valdaria.weme.promotion.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valdaria.weme.util.ResourceUtil;
import com.valdaria.weme.web.WebViewContainer;

class WebViewDialog extends Dialog
{
    private static final String TAG = "WebDialog";

    private final Activity activity;
    private final String webUrl;

    private final View mainView;
    private final WebView webView;

    protected WebViewDialog( Activity activity, String webUrl )
    {
        super( activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );

        this.activity = activity;
        this.webUrl = webUrl;

        mainView = ResourceUtil.getLayout( activity, "weme_platform_view_dialog" );

        webView = (WebView) mainView.findViewWithTag( "weme_platform_view_dialog_webview" );
        new WebViewContainer( activity, webView );

        mainView.findViewWithTag( "weme_platform_view_dialog_topbar_close_button" ).setOnClickListener( new View
                .OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                dismiss();
            }
        } );

        // Uses the platform's standard dialog animation.
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
    }

    @Override
    public void onBackPressed()
    {
        // Back goes to the previous page while there is one; otherwise it closes the dialog.
        if( webView.canGoBack() )
        {
            webView.goBack();
        }
        else
        {
            dismiss();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Loading starts just before the view is attached as the content.
        webView.loadUrl( webUrl );
        setContentView( mainView );
    }
}
