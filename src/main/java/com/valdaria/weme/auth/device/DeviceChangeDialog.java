package com.valdaria.weme.auth.device;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth.WmDeviceChangeRequestCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.util.DeviceUtil;
import com.valdaria.weme.util.LocaleUtil;
import com.valdaria.weme.util.ResourceUtil;
import com.valdaria.weme.util.StringUtil;
import com.valdaria.weme.util.TelephonyUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
class DeviceChangeDialog extends Dialog {
    /**
     * Package-visible so the nested container can copy it into the success auth data.
     */
    final String deviceId;
    final WmDeviceChangeRequestCallback callback;

    private static final String DOMAIN = "DeviceAuthDialog";
    private static final String TAG = "DeviceAuthDialog";
    /**
     * Sent to the page as the returnurl parameter and matched by prefix in
     * shouldOverrideUrlLoading, so both uses must stay identical.
     */
    private static final String RETURN_URL = "weme://returnurl";

    private final WebView webView;
    private final Activity activity;
    private final String deviceAuthUrl;
    private final View mainView;

    DeviceChangeDialog(Activity activity, String deviceId, String deviceAuthUrl, WmDeviceChangeRequestCallback callback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.deviceId = deviceId;
        this.deviceAuthUrl = deviceAuthUrl;
        this.callback = callback;

        // The layout is found by resource name and its children by view tag; if a tag is missing,
        // findViewWithTag returns null and the setOnClickListener call below fails.
        this.mainView = ResourceUtil.getLayout(activity, "wemesdk_dialog");
        this.webView = (WebView) mainView.findViewWithTag("wemesdk_dialog_webview");

        View closeButton = mainView.findViewWithTag("wemesdk_dialog_topbar_close_button");
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handlerUserCanceled();
            }
        });

        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        // The reference is not kept; this object's URL interception is what turns the page's final
        // redirect into a result.
        new WebViewContainerImpl(this, activity, webView);
    }

    final void handlerUserCanceled() {
        setResult(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_USER_CANCELED), null);
    }

    private void loadPage() {
        String url = this.deviceAuthUrl;

        // LinkedHashMap keeps insertion order, so the parameters are passed to makeRequestUrl in
        // the order written here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("game_id", WmCore.getInstance().getConfiguration().getGameCode());
        params.put("device_id", this.deviceId);

        // device_seq
        WmAuthData authData = WmCore.getInstance().getAuthData();
        // With no current auth data the parameter is still added, with a null value.
        params.put("device_seq", authData != null ? authData.getAuthData("deviceSeq") : null);

        // telcorp
        params.put("telcorp", TelephonyUtil.getNetworkOperatorName(activity));
        // model
        params.put("model", DeviceUtil.getDeviceModel());
        // os
        params.put("os", SdkManager.getOSName());
        // osver
        params.put("osver", WmSystem.getOSVersion());
        // country
        params.put("country", LocaleUtil.getCountry(activity));

        params.put("returnurl", RETURN_URL);

        url = StringUtil.makeRequestUrl(url, params);

        WmLog.d(TAG, "loadPage: " + url);
        webView.loadUrl(url);
    }

    final void setResult(final WmError wmError, final WmAuthData authData) {
        WmLog.d(TAG, "setResult: " + wmError + " : " + authData);
        // dismiss and the callback run in a Runnable handed to UiThreadManager, so setResult can
        // be called from any thread.
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // With a null callback the dialog is only dismissed and the result is dropped.
                if (callback != null)
                    callback.onRequestDeviceChange(wmError, authData);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only on the first page does it cancel.
        if (this.webView.canGoBack())
            this.webView.goBack();
        else
            handlerUserCanceled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is attached before loadPage, so the page is requested only once the
        // dialog is first created.
        setContentView(mainView);
        loadPage();
    }

    static class WebViewContainerImpl extends WebViewContainer {
        final DeviceChangeDialog dialog;

        public WebViewContainerImpl(DeviceChangeDialog dialog, Activity activity, WebView webView) {
            super(activity, webView);
            this.dialog = dialog;
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            WmLog.d("DeviceAuthDialog", "shouldOverrideUrlLoading: " + url);

            // The auth page finishes by redirecting to the return URL with the result in its query.
            if (url.startsWith(RETURN_URL)){
                Uri uri = Uri.parse(url);

                String result = uri.getQueryParameter("result");
                // The comparison ignores case, so "true" or "TRUE" counts as success; a missing or
                // any other result falls to the failure branch, which attaches the full URL to the
                // error.
                if (Boolean.TRUE.toString().equalsIgnoreCase(result)) {
                    String deviceSeq = uri.getQueryParameter("device_seq");
                    WmLog.d("DeviceAuthDialog", "deviceSeq: " + deviceSeq);
                    String type = uri.getQueryParameter("type");
                    WmLog.d("DeviceAuthDialog", "type: " + type);

                    // A success result without device_seq is still reported as an auth failure.
                    if (TextUtils.isEmpty(deviceSeq)){
                        dialog.setResult(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, url), null);
                    } else {
                        WmAuthData authData = WmAuthData.createAuthData("device");
                        authData.putAuthData("deviceId", dialog.deviceId);
                        authData.putAuthData("deviceSeq", deviceSeq);
                        dialog.setResult(WmError.getSuccessResult(DOMAIN), authData);
                    }
                } else {
                    dialog.setResult(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_AUTH_FAILURE, url), null);
                }

                // Returning true stops the WebView from loading the custom-scheme URL itself.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
