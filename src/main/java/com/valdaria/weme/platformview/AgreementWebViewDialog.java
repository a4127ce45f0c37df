/*
 * Builds the agreement URL from the gate policy list and appends the return URL as the returnurl
 * query. It then attaches a PlatformWebViewContainer to the inherited WebView and shows itself
 * from the constructor. show() triggers onCreate, which lays out the dialog and only then loads
 * the stored URL; the container detects the return URL to finish the flow.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView.WmAgreementCallback;
import com.valdaria.weme.gate.info.WmGatePolicyList;

/**
 * 정책 동의를 받기 위한 Dialog 이다.
 */
public class AgreementWebViewDialog extends AgreementDialog {
    private static final String TAG = "AgreementWebViewDialog";
    /**
     * Must match the prefix checked in PlatformWebViewContainer.shouldOverrideUrlLoading, because
     * that check is how a finished agreement is detected.
     */
    private static final String RETURN_URL = "http://www.sdk-vendor.example/sdk/";   // 동의가 완료되었을 떄, 호출되는 return 인증 URL

    private String reqeustUrl;

    public AgreementWebViewDialog(final Activity activity, boolean touchCanceled, WmAgreementCallback callback) {
        super(activity, touchCanceled, callback);

        WmLog.d(TAG, "AgreementWebViewDialog");

        setOwnerActivity(activity);

        final String policyUrl = getTermsAndConditionsViewUrl();
        // With no URL the dialog is never shown. The error goes to the callback, with the server
        // zone name in the message.
        if (TextUtils.isEmpty(policyUrl)) {
            super.handleError(WmErrorCode.WM_ERR_NOT_SUPPORTED, "not supported serverzone : " + WmCore.getInstance().getConfiguration().getServerZone().getName());
            return;
        }

        // reqeustUrl must be set before show(), since show() runs onCreate, which loads it.
        reqeustUrl = policyUrl + "?returnurl=" + RETURN_URL;
        new PlatformWebViewContainer(this, activity, this.webView);

        show();
    }

    /**
     * 정책 목록에서 약관 URL 을 가져온다.
     *
     * @return 약관 URL, 정책 목록이 없으면 빈 문자열
     */
    private static String getTermsAndConditionsViewUrl() {
        final WmGatePolicyList policyList = WmCore.getInstance().getGateInfo().getPolicyList();

        return  (policyList == null) ? "" : policyList.getAgreeUrl();
    }

    private void requestWebView() {
        this.webView.loadUrl(reqeustUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WmLog.d(TAG, "onCreate");

        requestWebView();
    }
}
