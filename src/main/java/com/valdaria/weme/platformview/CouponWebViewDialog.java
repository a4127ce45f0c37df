/*
 * Opens the coupon page from its constructor. It picks the URL (the caller's, or the server zone's
 * coupon view), merges authentication parameters with the caller's, builds a query string and
 * shows itself. show() runs onCreate, which lays out the dialog and then loads requestUrl, so
 * every field must be set before show(). A CouponWebViewContainer handles page protocol calls, and
 * closeView ends the dialog through the inherited cancel path.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.os.Bundle;

import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView.WmWebViewCallback;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.serverInfo.WmServerInfo;
import com.valdaria.weme.util.StringUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.util.Map;

public class CouponWebViewDialog extends CouponDialog {
    private static final String TAG = "CouponWebViewDialog";

    private final Map<String, String> params;
    private String requestUrl;
    private WebViewContainer webViewContainer;

    private final WmWebViewCallback callback;

    public CouponWebViewDialog(final Activity activity, final boolean isTitle,
                               String url, Map<String, String> params,
                               WmWebViewCallback callback) {
        super(activity, isTitle, callback);
        // A null url falls back to the server info URL. If there is no server info that URL is the
        // empty string, which leaves a request URL of just "?" plus the parameters.
        if (url == null) {
            url = getCouponViewUrl();
        }

        // 인증 파라미터가 있으면 전달받은 파라미터를 그 위에 추가한다.
        final Map<String, String> initialParams = PlatformWebViewDialog.getAuthParams(activity);

        // Auth parameters go in first, and putAll overwrites them with any caller value under the
        // same key. Without auth parameters the caller's map is used as given.
        if (initialParams != null) {
            if (params != null) initialParams.putAll(params);
            params = initialParams;
        }

        // Holds the same callback that was passed to the superclass constructor.
        this.callback = callback;
        this.params = params;

        this.requestUrl = url + "?" + StringUtil.makeRequestParamString(params);
        WmLog.d(TAG, "CouponWebViewDialog : " + url);

        setOwnerActivity(activity);

        // The container is created before show() so the WebView is wired up before onCreate loads
        // the page.
        webViewContainer = new CouponWebViewContainer(this, activity, this.webView);

        show();
    }

    /**
     * 서버 정보에서 쿠폰 View URL 을 가져온다.
     *
     * @return 쿠폰 View URL, 서버 정보가 없으면 빈 문자열
     */
    private static String getCouponViewUrl() {
        final WmCommonTypes.WmServerZone serverZone = WmCore.getInstance().getConfiguration()
                .getServerZone();

        final WmServerInfo serverInfo = WmServerInfo.getServerInfoWithServerZone(
                SdkManager.getContext(), serverZone);

        return  (serverInfo == null) ? "" : serverInfo.getWemeCouponView();
    }

    private void requestWebView() {
        WmLog.d(TAG, "requestWebView");
        this.webView.loadUrl(requestUrl);
    }

    /**
     * Dismisses and reports success, because the inherited cancel handler calls handleSuccess.
     */
    public void closeView() {
        super.handlerUserCanceled();
    }

    public WebViewContainer getViewContainer() {
        return webViewContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WmLog.d(TAG, "onCreate");

        requestWebView();
    }
}
