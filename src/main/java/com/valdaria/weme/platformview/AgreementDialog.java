/*
 * Shows a full-screen translucent dialog that holds a WebView, built from the
 * wemesdk_agreement_dialog layout, to collect consent to policies. A subclass supplies the page
 * and calls handleSuccess or handleError. Both of these move to the UI thread, dismiss the dialog
 * and pass a boolean plus a result to the WmAgreementCallback. The content margins are worked out
 * in onCreate from the display size and the gate policy's agree URL type, so the final layout is
 * only fixed when the dialog is first shown.
 */
package com.valdaria.weme.platformview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView.WmAgreementCallback;
import com.valdaria.weme.gate.info.WmGatePolicyList;
import com.valdaria.weme.util.DisplayUtil;
import com.valdaria.weme.util.ResourceUtil;

/**
 * 정책에 대한 동의를 받기 위한 window alert창이다.
 */
class AgreementDialog extends Dialog {
    private static final String TAG = "AgreementDialog";

    /**
     * Error domain passed to WmError for every result this dialog reports.
     */
    protected static final String DOMAIN = "AgreementDialog";

    protected final Activity activity;
    protected final WmAgreementCallback callback;

    protected final WebView webView;

    private final View mainView;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected AgreementDialog(Activity activity, boolean touchCanceled, WmAgreementCallback callback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.callback = callback;
        this.mainView = ResourceUtil.getLayout(activity, "wemesdk_agreement_dialog");

        // 동의화면은 web view 로 만들어진다.
        webView = (WebView) this.mainView.findViewWithTag("wemesdk_agreement_dialog_webview");

        // setLayerType exists only from API 11, so this check keeps older devices from calling it;
        // software rendering applies to this WebView only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // 웹뷰를 소프트웨어 레이어로 그리도록 한다.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        // Every dismissal, whatever caused it, goes through handleDismiss so a subclass can
        // override the cleanup; here it does nothing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handleDismiss(dialog);
            }
        });
    }

    /**
     * 웹뷰에서 사용한 쿠키를 모두 지운다.
     */
    @SuppressWarnings("deprecation")
    private void removeAllCookie() {
        // createInstance must run before sync can be used. CookieManager is shared by the whole
        // process, so this clears every WebView cookie of the app, not only this dialog's, and
        // sync writes the removal out.
        final CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(activity);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncMngr.sync();
    }

    protected void handleDismiss(final DialogInterface dialog) {

    }

    /**
     * May be called from any thread. The work is posted to the activity's UI thread, where the
     * dialog is dismissed and the callback, if there is one, gets false with a result built from
     * the error code and message.
     */
    protected void handleError(final int error, final String errorMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();

                if (callback != null) {
                    callback.onResponse(false, WmError.getResult(DOMAIN, error, errorMessage));
                }
            }
        });
    }

    /**
     * Follows the same path as handleError but reports true with a success result.
     */
    protected void handleSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();

                if (callback != null) {
                    callback.onResponse(true, WmError.getSuccessResult(DOMAIN));
                }
            }
        });
    }

    /**
     * 사용자가 대화창을 취소했을 때 호출될 핸들러
     */
    protected void handlerUserCanceled() {
        // 사용자가 대화창을 닫았을 때는 쿠키를 지우고 handleError 를 호출한다.
        removeAllCookie();
        // Cookies are cleared first so a later agreement page does not carry this session. The
        // message is null, so only the code describes the cancel.
        handleError(WmErrorCode.WM_ERR_USER_CANCELED, null);
    }

    /**
     * Back does nothing, so the dialog can only be closed from the page or by code calling the
     * handlers.
     */
    @Override
    public void onBackPressed() {
        // Prevent back key.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 컨텐츠 뷰가 화면 크기에 맞는 margin 을 가지도록 조정해 준다.
        int displayHeight = DisplayUtil.getDisplayHeight(activity);
        int displayWidth = DisplayUtil.getDisplayWidth(activity);

        WmLog.d(TAG, "View Size : " + displayWidth + "x" + displayHeight);

        LinearLayout contentView = (LinearLayout) this.mainView.findViewWithTag("wemesdk_agreement_dialog_view");
        LinearLayout.LayoutParams viewLayoutParam = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // On a 1080x1920 display this gives 108 px left and right and 192 px top and bottom.
        int leftMargin = (int) (displayWidth * 0.1);
        int rightMargin = (int) (displayWidth * 0.1);
        int topMargin = (int) (displayHeight * 0.1);
        int bottomMargin = (int) (displayHeight * 0.1);

        final WmGatePolicyList policyList = WmCore.getInstance().getGateInfo().getPolicyList();
        // The "simple" agree URL type, compared case-insensitively, uses a shorter box: 0.23 of
        // 1920 is 441.6, cast down to 441 px top and bottom. Without a policy list the default 10%
        // margins stay.
        if (policyList != null && policyList.getAgreeUrlType().equalsIgnoreCase("simple")) {
            topMargin = (int) (displayHeight * 0.23);
            bottomMargin = (int) (displayHeight * 0.23);
        }

        WmLog.d(TAG, "View margin : " + leftMargin + "x" + topMargin);
        // The margins are set on the layout params before setContentView attaches the view, so the
        // first layout already uses them.
        viewLayoutParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        setContentView(mainView);
    }
}
