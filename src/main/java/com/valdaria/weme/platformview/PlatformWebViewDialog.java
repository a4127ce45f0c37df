/*
 * Dialog that builds a request URL from the dialog type, loads it in the WebView, and finishes
 * when the page navigates to RETURN_URL. The constructor resolves the URL, wraps the WebView in a
 * PlatformWebViewContainer and calls show(). show() leads to onCreate, which loads the stored URL.
 * TERMS uses the gate policy view URL with RETURN_URL as returnurl. PLATFORM uses the server-zone
 * platform view URL with getAuthParams in the query. CUSTOM loads the caller's URL as it is. When
 * a needed URL or auth provider is missing, the constructor reports an error and returns without
 * showing the dialog.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.gate.info.WmGatePolicyList;
import com.valdaria.weme.serverInfo.WmServerInfo;
import com.valdaria.weme.util.LocaleUtil;
import com.valdaria.weme.util.StringUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.util.HashMap;
import java.util.Map;

public class PlatformWebViewDialog extends PlatformDialog {

    /**
     * The constructor compares these names with equalsIgnoreCase, so for example "terms" selects
     * TERMS.
     */
    public static class WmPlatformViewDailogType {
        public static final String TERMS = "Terms";
        public static final String PLATFORM = "Platform";
        public static final String CUSTOM = "Custom";
        public static final String AGREEMENT = "Agreement";
    }

    /**
     * A page ends the flow by navigating to any URL that starts with this prefix, which
     * shouldOverrideUrlLoading catches. TERMS hands it to the page as returnurl.
     */
    private static final String RETURN_URL = "http://www.platform.example/sdk";
    private static final String TAG = "PlatformWebViewDialog";

    private final String webViewType;

    private final WmPlatformView.WmWebViewCallback callback;

    private final Map<String, String> params;
    private WebViewContainer webViewContainer;
    /**
     * Holds the caller's URL until the constructor replaces it with the fully built URL that
     * onCreate loads.
     */
    private String reqeustUrl;

    /**
     * params are read only on the PLATFORM path. TERMS ignores them, and CUSTOM loads reqeustUrl
     * unchanged. A webViewType that matches no branch leaves the built URL null.
     */
    public PlatformWebViewDialog(Activity activity, String webViewType,
            boolean isCanceledShow, String reqeustUrl,
            Map<String, String> params,
            WmPlatformView.WmWebViewCallback callback) {

        super(activity, isCanceledShow, callback);

        this.webViewType = webViewType;
        this.reqeustUrl = reqeustUrl;

        this.callback = callback;
        this.params = params;

        WmLog.d(TAG, "PlatformWebViewDialog");

        String fullRequestUrl = null;

        setOwnerActivity(activity);

        if (WmPlatformViewDailogType.TERMS.equalsIgnoreCase(webViewType)) {
            String termsViewUrl = getTermsViewUrl();
            // getTermsViewUrl returns an empty string when there is no policy list, which this
            // check catches. Returning here skips the container and show(), so the dialog never
            // appears and only the callback learns of the error.
            if (TextUtils.isEmpty(termsViewUrl)) {
                String message = "not supported serverzone : "
                        + WmCore.getInstance().getConfiguration()
                                .getServerZone().getName();
                super.handleError(WmErrorCode.WM_ERR_NOT_SUPPORTED, message);
                return;
            }
            fullRequestUrl = termsViewUrl + "?returnurl=" + RETURN_URL;
        } else if (WmPlatformViewDailogType.PLATFORM
                .equalsIgnoreCase(webViewType)) {
            String platformViewUrl = getPlatformViewUrl();
            if (TextUtils.isEmpty(platformViewUrl)) {
                String message = "not supported serverzone : "
                        + WmCore.getInstance().getConfiguration()
                                .getServerZone().getName();
                super.handleError(WmErrorCode.WM_ERR_NOT_SUPPORTED, message);
                return;
            }

            // A null map means the current auth provider is not one that getAuthParams handles.
            Map<String, String> authParams = getAuthParams(activity);
            if (authParams == null) {
                WmLog.d(TAG,
                        "not supported authProvider : "
                                + WmCore.getInstance().getAuthData()
                                        .getAuthProvider());
                String message = "not supported authProvider : "
                        + WmCore.getInstance().getAuthData().getAuthProvider();
                super.handleError(WmErrorCode.WM_ERR_NOT_SUPPORTED, message);
                return;
            }
            if (params != null) {
                // Caller entries go in after the auth entries, so a caller key such as lang
                // replaces the computed value.
                authParams.putAll(params);
            }
            fullRequestUrl = platformViewUrl + "?"
                    + StringUtil.makeRequestParamString(authParams);
        } else if (WmPlatformViewDailogType.CUSTOM
                .equalsIgnoreCase(webViewType)) {
            // A null or empty URL counts as an invalid parameter here, whereas a missing server
            // URL counts as not supported.
            if (TextUtils.isEmpty(this.reqeustUrl)) {
                String message = "url must not null";
                this.handleError(WmErrorCode.WM_ERR_INVALID_PARAMETER, message);
                return;
            }
            fullRequestUrl = this.reqeustUrl;
        }

        // Stored in the field so that onCreate loads the built URL rather than the caller's
        // original.
        this.reqeustUrl = fullRequestUrl;

        // The query string carries auth tokens, so only the part before it is logged.
        int queryIndex = fullRequestUrl == null ? -1 : fullRequestUrl.indexOf('?');
        WmLog.d(TAG, queryIndex < 0 ? fullRequestUrl : fullRequestUrl.substring(0, queryIndex));

        // The container is built before show(), because show() runs onCreate, which loads the URL
        // into the WebView that this container wraps.
        webViewContainer = new PlatformWebViewContainer(this, activity,
                webView);

        show();
    }

    /**
     * Builds the shared query parameters plus the credentials of the logged-in provider, which is
     * matched case-insensitively. Every known provider adds accessToken. twitter also adds its
     * token secret and its consumer key and secret, kakao its client id and SDK version, weme its
     * client secret, and yahoojp its nonce. Any other provider gets null, which the PLATFORM path
     * treats as unsupported and QuestWebViewDialog replaces with an empty map.
     */
    public static Map<String, String> getAuthParams(Activity activity) {
        WmCore core = WmCore.getInstance();
        WmAuthData authData = WmCore.getInstance().getAuthData();
        String authProvider = authData.getAuthProvider();
        String languageCode = core.getConfiguration().getLanguageCode();
        // The configured language wins, and the device locale is used only when the configured one
        // is null or empty.
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = LocaleUtil.getLanguageCode();
        }

        Map<String, String> result = new HashMap<String, String>();

        result.put("playerKey", core.getPlayerKey());
        result.put("gameId", core.getGameId());
        result.put("idp", core.getIdp());
        result.put("idpId", core.getIdpId());
        result.put("lang", languageCode);

        if (authProvider.equalsIgnoreCase("weme")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
            result.put("wemeClientSecret",
                    authData.getAuthData("wemeClientSecret"));
        } else if (authProvider.equalsIgnoreCase("twitter")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
            result.put("twitterAccessTokenSecret",
                    authData.getAuthData("accessTokenSecret"));
            result.put("twitterConsumerKey",
                    authData.getAuthData("consumerKey"));
            result.put("twitterConsumerSecret",
                    authData.getAuthData("consumerSecret"));
        } else if (authProvider.equalsIgnoreCase("kakao")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
            result.put("kakaoClientId",
                    authData.getAuthData("kakaoClientId"));
            result.put("kakaoSdkVer",
                    authData.getAuthData("kakaoSdkVer"));
        } else if (authProvider.equalsIgnoreCase("facebook")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
        } else if (authProvider.equalsIgnoreCase("device")) {
            // The device provider sends the device key from WmSystem rather than a stored token.
            result.put("accessToken", WmSystem.getDeviceKey(activity));
        } else if (authProvider.equalsIgnoreCase("naver")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
        } else if (authProvider.equalsIgnoreCase("google")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
        } else if (authProvider.equalsIgnoreCase("band")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
        } else if (authProvider.equalsIgnoreCase("yahoojp")) {
            // yahoojp sends its stored id token under the accessToken key.
            result.put("accessToken",
                    authData.getAuthData("yahoojpIdToken"));
            result.put("yahoojpNonce",
                    authData.getAuthData("yahoojpNonce"));
        } else if (authProvider.equalsIgnoreCase("weibo")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
        } else if (authProvider.equalsIgnoreCase("line")) {
            result.put("accessToken",
                    authData.getAuthData("accessToken"));
        } else {
            WmLog.e(TAG, "Not supported authProvider: " + authProvider);
            result = null;
        }

        return result;
    }

    /**
     * Returns an empty string when there is no server info for the configured zone, which the
     * constructor treats as an unsupported zone.
     */
    private static String getPlatformViewUrl() {
        WmCore core = WmCore.getInstance();
        WmCommonTypes.WmServerZone serverZone = core.getConfiguration()
                .getServerZone();
        WmServerInfo serverInfo = WmServerInfo.getServerInfoWithServerZone(
                SdkManager.getContext(), serverZone);

        return serverInfo == null ? "" : serverInfo.getWemePlatformView();
    }

    private static String getTermsViewUrl() {
        WmCore core = WmCore.getInstance();
        WmGatePolicyList policyList = core.getGateInfo().getPolicyList();
        return policyList == null ? "" : policyList.getViewUrl();
    }

    private void requestWebView() {
        webView.loadUrl(reqeustUrl);
    }

    /**
     * Public way to close the dialog. Like the close button, it reports success to the callback.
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
        // Runs on the first show(), after the parent has set the content view, so the WebView is
        // already in the window when the URL starts loading.
        requestWebView();
    }

    /**
     * Registers MailToHandler and OutLinkHandler for the platformview mailto and outlink actions,
     * and ends the dialog when navigation reaches RETURN_URL.
     */
    class PlatformWebViewContainer extends WebViewContainer {
        final PlatformWebViewDialog dialog;

        public PlatformWebViewContainer(PlatformWebViewDialog dialog,
                Activity activity, WebView webView) {
            super(activity, webView);
            this.dialog = dialog;
            this.webAppHandlerManager.setWebAppProtocolHandler(
                    "platformview", "mailto",
                    new MailToHandler());
            this.webAppHandlerManager.setWebAppProtocolHandler(
                    "platformview", "outlink",
                    new OutLinkHandler());
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            Log.d(PlatformWebViewDialog.TAG, "onShowCustomView");
            // The WebView is told at once that the custom view is hidden, and only then is the
            // call passed on to the base container.
            callback.onCustomViewHidden();
            super.onShowCustomView(view, callback);
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
            WmLog.d(PlatformWebViewDialog.TAG, "shouldOverrideUrlLoading: " + url);

            boolean result = false;
            if (url.startsWith(RETURN_URL)) {
                dialog.handleSuccess();
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(webView, url);
            }
            return result;
        }
    }
}
