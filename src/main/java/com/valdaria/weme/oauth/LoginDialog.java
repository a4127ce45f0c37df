/*
 * Shows a full-screen translucent dialog that holds a WebView for a provider's login page, plus a
 * close button. Subclasses load the page into webView and report the result through callback. A
 * close tap, or a back press with no web history left, clears the WebView cookies and reports
 * WM_ERR_USER_CANCELED. handleError posts its work to the activity's UI thread, so workers can
 * call it. On that thread it dismisses the dialog and then delivers an error result.
 */
package com.valdaria.weme.oauth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.util.ResourceUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoginDialog extends Dialog {
    private static final String TAG = "LoginDialog";
    protected static final String DOMAIN = "OAuthLoginView";
    /**
     * Holds the wrapper built in the constructor, not the caller's object, or null when no
     * callback was given. Subclasses call it directly as well as through handleError.
     */
    protected final WmOAuth.WmOAuthLoginCallback callback;
    protected final Activity activity;
    protected final WebView webView;
    private final View mainView;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected LoginDialog(Activity activity, final WmOAuth.WmOAuthLoginCallback callback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        // Only the first outcome is answered: a worker's result that comes after a cancel, or a
        // close after the login has ended, is dropped.
        this.callback = callback == null ? null : new WmOAuth.WmOAuthLoginCallback() {
            // compareAndSet does the check and the mark as one atomic step, so two threads that
            // report at the same moment still produce a single onLogin call.
            private final AtomicBoolean answered = new AtomicBoolean();

            @Override
            public void onLogin(WmError result, WmAuthData authData) {
                if (answered.compareAndSet(false, true)) {
                    callback.onLogin(result, authData);
                }
            }
        };
        mainView = ResourceUtil.getLayout(activity, "wemesdk_dialog");
        webView = (WebView) mainView.findViewWithTag("wemesdk_dialog_webview");
        View closeButtonView = mainView.findViewWithTag("wemesdk_dialog_topbar_close_button");
        closeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlerUserCanceled();
            }
        });
        // SDK_INT above 10 means Honeycomb or later, the first level that has setLayerType. On
        // those versions the WebView is drawn in software instead of on a hardware layer.
        if (Build.VERSION.SDK_INT > 10) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handleDismiss(dialogInterface);
            }
        });
    }

    /**
     * Removes every WebView cookie the app holds, then pushes the removal through
     * CookieSyncManager. The manager is created before sync is called on it.
     */
    private void removeAllCookie() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    public void closeView() {
        handlerUserCanceled();
    }

    /**
     * Hook that the dismiss listener calls on every dismissal, whatever caused it. It does nothing
     * here.
     */
    protected void handleDismiss(DialogInterface dialogInterface) {

    }

    /**
     * Callable from any thread, because the work is posted to the activity's UI thread. The dialog
     * is dismissed before the callback runs, and a null callback only dismisses.
     */
    protected void handleError(final int errorCode, final String desc) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (callback != null) {
                    WmError result = WmError.getResult(DOMAIN, errorCode, desc);
                    callback.onLogin(result, null);
                }
            }
        });
    }

    protected void handlerUserCanceled() {
        removeAllCookie();
        handleError(WmErrorCode.WM_ERR_USER_CANCELED, null);
    }

    /**
     * Steps back through the login page's history first, and cancels only when no earlier page is
     * left.
     */
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            handlerUserCanceled();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
    }
}
