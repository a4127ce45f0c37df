/*
 * Builds the broker's routing table by registering handler objects under uri strings. Asynchronous
 * handlers answer later through a callback that carries the request's uri and requestId.
 * Synchronous handlers return their reply string directly. The class also parses the
 * displayOrientation parameter for login handlers such as LoginYahooJpHandler.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmOAuth;

import java.util.Map;

/**
 * Registers the built-in broker interfaces. Each uri is "<Facade>.<method>" of the SDK call its
 * handler wraps. The handlers are separate classes, so this class declares none of its own.
 */
final class WemeInterfaceBrokerManager {
    /**
     * The constructor is private and empty, so the class is never instantiated and is used only
     * through its two static methods.
     */
    private WemeInterfaceBrokerManager() {
    }

    /**
     * Each call creates a fresh handler for each uri. Handler classes such as
     * RefreshPromotionHandler and LogoutHandler keep no fields and read everything from the handle
     * arguments, so one shared instance per uri can serve overlapping requests.
     */
    static void intialize() {
        // Async registrations receive a requestId and a WmInterfaceBrokerCallback. Several of
        // these handlers, such as LogoutHandler, first check WmCore.getInstance() and post the
        // not-initialized error to the UI thread when it is null.
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.login", new LoginHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.logout", new LogoutHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.suspend", new SuspendHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.resume", new ResumeHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.request", new RequestHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.changeAuth", new ChangeAuthHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.withdraw", new WithdrawHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.getPromotion", new GetPromotionHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.refreshPromotion", new RefreshPromotionHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.close", new ClosePromotionHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.expose", new ExposePromotionHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.click", new ClickPromotionHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginTwitter", new LoginTwitterHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginGoogle", new LoginGoogleHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginGoogleAuthCode", new LoginGoogleAuthCodeHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginNaver", new LoginNaverHandler());
        // LoginYahooJpHandler passes getDisplayOrientation(params) along with clientId and scopes,
        // so this request's displayOrientation entry reaches WmOAuth.loginYahooJp.
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginYahooJp", new LoginYahooJpHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginWeibo", new LoginWeiboHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginFacebook", new LoginFacebookHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginLine", new LoginLineHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginWeme", new LoginWemeHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmDeviceAuth.loginDevice", new LoginDeviceHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmDeviceAuth.requestDeviceChange", new RequestDeviceChangeHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmDeviceAuth.requestDeviceChangeWithKey", new RequestDeviceChangeByKeyHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmDeviceAuth.requestDeviceChangeKey", new RequestDeviceChangeKeyHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmDeviceAuth.requestDeviceChangeSendMail", new RequestDeviceChangeSendMailHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmDeviceAuth.requestDeviceLink", new RequestDeviceLinkHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPushService.requestAllowPushMessage", new AllowPushMessageHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPushService.requestAllowPushAtNight", new AllowPushAtNightHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPushService.requestAllowPushAdvertisement", new AllowPushAdvertisementHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showAgreementView", new AgreementViewHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showTermsView", new TermsViewHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showPlatformView", new PlatformViewHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showWebView", new WebViewHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showCouponView", new CouponViewHandler());
        // Two uris map to the two showQuestView overloads. This one forwards only
        // additionalParams, while showQuestViewWithUrl below also forwards a url string.
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showQuestView", new QuestViewHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showQuestViewWithUrl", new QuestViewWithUrlHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformBrowser.showSimpleBrowser", new SimpleBrowserHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformBrowser.showNotice", new NoticeHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformBrowser.showCustomerServiceCenter", new CustomerServiceCenterHandler());

        // Sync registrations return the reply string at once and take no requestId. Their replies,
        // such as NeedAgreementHandler's, are therefore built with a null requestId, and no
        // callback is involved.
        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.isAuthorized", new IsAuthorizedHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.getChangedIdp", new GetChangedIdpHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.getSdkVersion", new GetSdkVersionHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmSystem.getDeviceKey", new GetDeviceKeyHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.getLanguageCode", new GetLanguageCodeHandler());
        // SetDebugLoggingHandler ignores its params and always sets WmLog's level to 2, so this
        // uri cannot lower the level again.
        WmInterfaceBrokerRegistry.registerSyncInterface("WmLog.setDebugLogging", new SetDebugLoggingHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmOAuth.closeView", new CloseViewHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmAuthData.createFacebookAuthData", new FacebookAuthDataHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmAuthData.createGoogleAuthData", new GoogleAuthDataHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmDeviceAuth.isDeviceLogin", new GetDeviceLoginHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPushService.isAllowPushMessage", new AllowPushMessageQueryHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPushService.isAllowPushAtNight", new AllowPushAtNightQueryHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPushService.isAllowPushAdvertisement", new AllowPushAdvertisementQueryHandler());
        // The agreement uris check things in a different order. needAgreement tests for a core
        // instance first, but setAgreement unboxes its agreement param before that test, so a
        // missing value throws even when the SDK is not initialised.
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.needAgreement", new NeedAgreementHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.checkAgreement", new CheckAgreementHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.setAgreement", new SetAgreementHandler());
        // The platform-view and browser close uris below are all registered as sync, so their
        // replies come back directly, whereas WmPromotion.close above is async.
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeTermsView", new CloseTermsViewHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closePlatformView", new ClosePlatformViewHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeWebView", new CloseWebViewHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeCouponView", new CloseCouponViewHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeQuestView", new CloseQuestViewHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeViews", new CloseViewsHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformBrowser.closeSimpleBrowser", new CloseSimpleBrowserHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformBrowser.closeBrowsers", new CloseBrowsersHandler());
    }

    /**
     * Reads "displayOrientation" ("portrait" or "landscape", any case). Anything else gives null,
     * and the login then runs as a dialog over the calling activity.
     */
    static WmOAuth.WmOAuthDisplayOrientation getDisplayOrientation(Map<String, Object> params) {
        // A missing key gives null, and String.valueOf(null) yields "null", which matches neither
        // name, so no separate null check is needed. Non-string values are compared by their
        // toString, so any object whose text is "Portrait" also matches.
        Object value = params.get("displayOrientation");
        // equalsIgnoreCase does not trim. "LANDSCAPE" matches the landscape case, but " portrait"
        // with a leading space falls through to null.
        if ("portrait".equalsIgnoreCase(String.valueOf(value))) {
            return WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_PORTRAIT;
        } else if ("landscape".equalsIgnoreCase(String.valueOf(value))) {
            return WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE;
        }
        // Callers get null both for a missing value and for an unrecognised one, and cannot tell
        // the two apart.
        return null;
    }
}
