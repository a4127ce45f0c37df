/*
 * Provides a full-screen dialog that hosts a WebView with a top bar for back, close and the page
 * title, and reports its outcome to an optional callback. The layout is loaded by name and its
 * views are found by tag, so the layout must define every tag used here. Success and error both
 * dismiss the dialog on the UI thread before the callback runs, and dismissing pauses and destroys
 * the WebView and then clears stored cookies. Subclasses load content into webView and call the
 * handle methods to finish.
 */
package com.valdaria.weme.platformbrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformBrowser;
import com.valdaria.weme.util.ResourceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SimpleBrowserDialog extends Dialog {
    private static final String TAG = "SimpleBrowserDialog";
    /**
     * Used as the domain of every result sent to the callback, both success and error.
     */
    protected static final String DOMAIN = "SimpleBrowserDialog";

    private final View mainView;
    protected final Activity activity;
    protected final WmPlatformBrowser.WmBrowserCallback callback;
    /**
     * Set to null once the dialog is dismissed, so it must not be used after dismissal.
     */
    protected WebView webView;

    protected SimpleBrowserDialog(final Activity activity, final WmPlatformBrowser.WmBrowserCallback callback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.activity = activity;
        this.callback = callback;

        mainView = ResourceUtil.getLayout(activity, "wemesdk_simple_browser_dialog");

        webView = (WebView)mainView.findViewWithTag("wemesdk_browser_webview");
        mainView.findViewWithTag("wemesdk_browser_topbar_back_button").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        mainView.findViewWithTag("wemesdk_browser_topbar_close_button").setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            handlerUserCanceled();
            }
        });

        // Applies the standard dialog open and close animation to this window.
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        // Every way of closing, whether success, error or a plain dismiss(), ends up here, so
        // cleanup happens only once.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handleDismiss(dialog);
            }
        });
    }

    private void removeAllCookie(){

        // createInstance must run before sync(), which otherwise has no instance to use.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(activity);

        CookieManager cookieManager = CookieManager.getInstance();
        // This removes every cookie in the app's WebView cookie store, not only those set by this
        // page.
        cookieManager.removeAllCookie();

        syncManager.sync();
    }

    protected void handleDismiss(DialogInterface dialog) {
        // Pause the WebView through reflection before destroying it
        try {
            // onPause is called by reflection, and any failure is ignored so that destroy() and
            // cookie removal still run.
            Method m = Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null);
            m.invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException e) {
        } catch (final NoSuchMethodException e) {
        } catch (final InvocationTargetException e) {
        } catch (final IllegalAccessException e) {
        }

        webView.destroy();
        webView = null;

        removeAllCookie();
    }

    /**
     * Runs on the UI thread because dismiss() must, so it can be called from a web callback on
     * another thread.
     */
    protected void handleError(final int errorCode, final String desc) {
        WmLog.d(TAG, "handleError" + desc);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if(null != callback) {
                    callback.onResponse(WmError.getResult(DOMAIN, errorCode, desc));
                }
            }
        });
    }

    protected void handleSuccess() {
        WmLog.d(TAG, "handleSuccess ");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if(null != callback) {
                    callback.onResponse(WmError.getSuccessResult(DOMAIN));
                }
            }
        });
    }

    /**
     * Cancelling by the user is reported as a success result, not as an error.
     */
    protected void handlerUserCanceled() {
        handleSuccess();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only when there is none does it close the dialog.
        if(webView.canGoBack()) {
            webView.goBack();
            return;
        }
        handlerUserCanceled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
    }

    /**
     * A null title is shown as empty text, so the title view never keeps a stale page title.
     */
    public void setCustomTitle(String title) {
        if (title == null) {
            title = "";
        }
        Paint paint = new Paint();
        Rect bounds = new Rect();

        TextView textView = ((TextView)mainView.findViewWithTag("wemesdk_browser_topbar_title"));
        textView.setText(title);

        float textViewSize = textView.getWidth();
        // The available width is the browser view width minus 200 pixels left for the top bar
        // buttons.
        float browserViewSize = (mainView.findViewWithTag("wemesdk_browser_view")).getWidth() - 200;

        float textSize = textView.getTextSize();

        paint.setTypeface(textView.getTypeface());
        paint.setTextSize(textSize);
        paint.getTextBounds(title, 0, title.length(), bounds);


        // Shrink the title horizontally when it is wider than the available space
        float textScale = 1;
        // Example: a browser view 1000 wide leaves 800; a title measuring 1000 gives a scale of
        // 800/1000 = 0.8, while a title 600 wide keeps scale 1.
        if(bounds.width() > browserViewSize) {
            textScale = browserViewSize/bounds.width();
        }

        textView.setTextScaleX(textScale);

        WmLog.d(TAG, "bounds width : "+bounds.width());
        WmLog.d(TAG, "setCustomTitle : "+title);
        WmLog.d(TAG, "textViewSize : "+textViewSize);
        WmLog.d(TAG, "browserViewSize : "+browserViewSize);
        WmLog.d(TAG, "textSize : "+textSize);
        WmLog.d(TAG, "textScale : "+textScale);
    }

    public void showOrHideBackButton() {
        if(webView.canGoBack()) {
            mainView.findViewWithTag("wemesdk_browser_topbar_back_button").setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
            // when history appears.
            mainView.findViewWithTag("wemesdk_browser_topbar_back_button").setVisibility(View.INVISIBLE);
        }
    }
}
