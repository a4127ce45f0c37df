/*
 * Shows a full-screen translucent WebView dialog for coupon use, built from the
 * wemesdk_coupon_dialog layout, and reports to a WmWebViewCallback. A subclass supplies the page
 * and calls handleSuccess or handleError, which dismiss on the UI thread and send a result.
 * Closing with the top-bar button, or pressing back with no history left, also ends as success.
 * Dismissal pauses and destroys the WebView and clears all WebView cookies, so the dialog cannot
 * be reused after it closes.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView.WmWebViewCallback;
import com.valdaria.weme.util.DisplayUtil;
import com.valdaria.weme.util.ResourceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 쿠폰사용을 위한 창을 띄우기 위한 window alert창이다.
 */
class CouponDialog extends Dialog {
    private static final String TAG = "CouponDialog";

    protected static final String DOMAIN = "CouponDialog";

    protected final Activity activity;
    protected final WmWebViewCallback callback;

    /**
     * Not final because handleDismiss sets it to null after destroying it.
     */
    protected WebView webView;

    private final View mainView;

    protected CouponDialog(Activity activity, boolean touchCanceled, WmWebViewCallback callback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.callback = callback;
        this.mainView = ResourceUtil.getLayout(activity, "wemesdk_coupon_dialog");

        // 컨텐츠는 web view 로 만들어진다.
        webView = (WebView) this.mainView.findViewWithTag("wemesdk_coupon_dialog_webview");

        // touchCanceled decides whether the top-bar close button exists: when true it is wired to
        // the cancel handler, when false it is hidden with GONE.
        if (touchCanceled) {
            this.mainView.findViewWithTag("wemesdk_coupon_dialog_topbar_close_button").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handlerUserCanceled();
                        }
                    });
        } else {
            this.mainView.findViewWithTag("wemesdk_coupon_dialog_topbar_close_button").setVisibility(View.GONE);
        }

        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handleDismiss(dialog);
            }
        });
    }

    /**
     * 웹뷰에서 사용한 쿠키를 모두 지운다. 쿠폰 창이 닫힐때 호출된다.
     */
    @SuppressWarnings("deprecation")
    private void removeAllCookie() {
        // createInstance has to come before sync. CookieManager is shared by the whole app, so
        // every WebView cookie is removed and then written out.
        final CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(activity);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncMngr.sync();
    }

    /**
     * Runs after every dismissal. WebView.onPause is called by reflection, and any reflective
     * failure is swallowed so that destroy and cookie removal still happen.
     */
    protected void handleDismiss(final DialogInterface dialog) {
        // 웹뷰를 멈추고 정리한다.
        try {
            Class WebViewClass = Class.forName("android.webkit.WebView");
            Method onPause = WebViewClass.getMethod("onPause", (Class[]) null);
            onPause.invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException cnfe){
        } catch (NoSuchMethodException nsme){
        } catch (InvocationTargetException ite){
        } catch (IllegalAccessException iae){
        }

        // After destroy the WebView must not be used again, which is why the reference is cleared.
        webView.destroy();
        webView = null;

        removeAllCookie();
    }

    /**
     * Posts to the UI thread, dismisses, then passes an error result for the given code and
     * message to the callback if one was given.
     */
    protected void handleError(final int error, final String errorMessage) {
        WmLog.d(TAG, "handleError " + errorMessage);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();

                if (callback != null) {
                    callback.onResponse(WmError.getResult(DOMAIN, error, errorMessage));
                }
            }
        });
    }

    /**
     * Works like handleError but sends a success result for this domain.
     */
    protected void handleSuccess() {
        WmLog.d(TAG, "handleSuccess ");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();

                if (callback != null) {
                    callback.onResponse(WmError.getSuccessResult(DOMAIN));
                }
            }
        });
    }

    /**
     * 사용자가 대화창을 닫았을 때 호출될 핸들러
     */
    protected void handlerUserCanceled() {
        // When the user closes the coupon view, it is reported as a normal success, not as a
        // cancel error.
        handleSuccess();
    }

    /**
     * 웹뷰에 이전 페이지가 있으면 뒤로 가고, 없으면 창을 닫는다.
     */
    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only closes the dialog once the first page is
        // reached.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            handlerUserCanceled();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 컨텐츠 뷰가 화면 크기에 맞는 margin 을 가지도록 조정해 준다.
        int displayHeight = DisplayUtil.getDisplayHeight(activity);
        int displayWidth = DisplayUtil.getDisplayWidth(activity);

        WmLog.d(TAG, "View Size : " + displayWidth + "x" + displayHeight);

        LinearLayout contentView = (LinearLayout) this.mainView.findViewWithTag("wemesdk_coupon_dialog_view");
        LinearLayout.LayoutParams viewLayoutParam = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Each side gets 5% of the display: on 1080x1920 that is 54 px left and right and 96 px
        // top and bottom.
        int margin_width = (int) (displayWidth * 0.05);
        int margin_height = (int) (displayHeight * 0.05);

        WmLog.d(TAG, "View margin : " + margin_width + "x" + margin_height);
        viewLayoutParam.setMargins(margin_width, margin_height, (int) (displayWidth * 0.05), (int) (displayHeight * 0.05));
        setContentView(mainView);
    }
}
