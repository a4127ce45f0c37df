/*
 * Watches navigation in the agreement WebView. When the page redirects to the return URL, it
 * records that the agreement was given, stores the push preferences carried in that URL's query
 * and tells the dialog to finish with success. Every other URL is handed to the base container.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.service.PushService;
import com.valdaria.weme.web.WebViewContainer;

class PlatformWebViewContainer extends WebViewContainer {
    final AgreementWebViewDialog dialog;
    public PlatformWebViewContainer(AgreementWebViewDialog dialog, Activity activity, WebView webView) {
        super(activity, webView);
        this.dialog = dialog;
    }

    private void setSharedPreferencesAllowPushSettings(String url) {
        Uri uri = Uri.parse(url);

        String atNightYn = uri.getQueryParameter("atNightYn");
        // Only "N", in any case, turns an option off; "Y", any other value and a missing parameter
        // all leave it on.
        boolean allowPushAtNight = ("N".equalsIgnoreCase(atNightYn)) ? false:true;

        String adverYn = uri.getQueryParameter("advertisementYn");
        boolean allowPushAdvertisement = ("N".equalsIgnoreCase(adverYn)) ? false:true;

        WmLog.d("AgreementWebViewDialog", "[setSharedPreferencesAllowPushSettings] allowPushAtNight : " + allowPushAtNight
                + " allowPushAdvertisement : " + allowPushAdvertisement);

        // 로컬에 설정 상태를 저장한다.
        PushService.setSharedPreferencesAllowPushSettings(true, allowPushAtNight, allowPushAdvertisement);
        // 서버에는 아직 설정이 전송되지 않았음을 표시한다.
        PushService.setSucceedInSettingAllowPushToServer(false);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        WmLog.d("AgreementWebViewDialog", "shouldOverrideUrlLoading: " + url);

        boolean isSuccess = false;

        // Uses the same prefix as RETURN_URL in AgreementWebViewDialog, so both must change
        // together. The flag and the preferences are written before handleSuccess posts the
        // callback.
        if (url.startsWith("http://www.sdk-vendor.example/sdk/")) {   // 약관 동의 성공
            // 약관에 동의 했다는 정보를 가지고 있는다.
            WmPlatformView.setAgreement(true);
            setSharedPreferencesAllowPushSettings(url);
            dialog.handleSuccess();
            isSuccess = true;
        } else {
            isSuccess = super.shouldOverrideUrlLoading(view, url);
        }

        return isSuccess;
    }
}
