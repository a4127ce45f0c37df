package com.valdaria.weme.broker;

import com.valdaria.weme.WmOAuth;

import java.util.Map;

/**
 * Registers the built-in broker interfaces. Each uri is "<Facade>.<method>" of the SDK call its
 * handler wraps. The handlers are separate classes, so this class declares none of its own.
 */
final class WemeInterfaceBrokerManager {
    private WemeInterfaceBrokerManager() {
    }

    static void intialize() {
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.login", new WemeInterfaceBrokerManager$2());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.logout", new WemeInterfaceBrokerManager$4());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.suspend", new WemeInterfaceBrokerManager$6());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.resume", new WemeInterfaceBrokerManager$7());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.request", new WemeInterfaceBrokerManager$8());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.changeAuth", new ChangeAuthHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmCore.withdraw", new WithdrawHandler());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.getPromotion", new WemeInterfaceBrokerManager$24());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.refreshPromotion", new WemeInterfaceBrokerManager$25());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.close", new WemeInterfaceBrokerManager$26());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.expose", new WemeInterfaceBrokerManager$27());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPromotion.click", new WemeInterfaceBrokerManager$28());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginTwitter", new WemeInterfaceBrokerManager$39());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginGoogle", new WemeInterfaceBrokerManager$40());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginGoogleAuthCode", new WemeInterfaceBrokerManager$41());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginNaver", new WemeInterfaceBrokerManager$42());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginYahooJp", new WemeInterfaceBrokerManager$43());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmOAuth.loginWeibo", new WemeInterfaceBrokerManager$44());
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
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showPlatformView", new WemeInterfaceBrokerManager$56());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showWebView", new WemeInterfaceBrokerManager$57());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showCouponView", new WemeInterfaceBrokerManager$58());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showQuestView", new WemeInterfaceBrokerManager$59());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformView.showQuestViewWithUrl", new WemeInterfaceBrokerManager$60());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformBrowser.showSimpleBrowser", new WemeInterfaceBrokerManager$70());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformBrowser.showNotice", new WemeInterfaceBrokerManager$71());
        WmInterfaceBrokerRegistry.registerAsyncInterface("WmPlatformBrowser.showCustomerServiceCenter", new WemeInterfaceBrokerManager$72());

        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.isAuthorized", new WemeInterfaceBrokerManager$9());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.getChangedIdp", new WemeInterfaceBrokerManager$19());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.getSdkVersion", new WemeInterfaceBrokerManager$20());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmSystem.getDeviceKey", new WemeInterfaceBrokerManager$21());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmCore.getLanguageCode", new WemeInterfaceBrokerManager$22());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmLog.setDebugLogging", new WemeInterfaceBrokerManager$23());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmOAuth.closeView", new CloseViewHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmAuthData.createFacebookAuthData", new FacebookAuthDataHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmAuthData.createGoogleAuthData", new GoogleAuthDataHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmDeviceAuth.isDeviceLogin", new GetDeviceLoginHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPushService.isAllowPushMessage", new AllowPushMessageQueryHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPushService.isAllowPushAtNight", new AllowPushAtNightQueryHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPushService.isAllowPushAdvertisement", new AllowPushAdvertisementQueryHandler());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.needAgreement", new WemeInterfaceBrokerManager$61());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.checkAgreement", new WemeInterfaceBrokerManager$62());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.setAgreement", new WemeInterfaceBrokerManager$63());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeTermsView", new WemeInterfaceBrokerManager$64());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closePlatformView", new WemeInterfaceBrokerManager$65());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeWebView", new WemeInterfaceBrokerManager$66());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeCouponView", new WemeInterfaceBrokerManager$67());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeQuestView", new WemeInterfaceBrokerManager$68());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformView.closeViews", new WemeInterfaceBrokerManager$69());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformBrowser.closeSimpleBrowser", new WemeInterfaceBrokerManager$73());
        WmInterfaceBrokerRegistry.registerSyncInterface("WmPlatformBrowser.closeBrowsers", new WemeInterfaceBrokerManager$74());
    }

    /**
     * Reads "displayOrientation" ("portrait" or "landscape", any case). Anything else gives null,
     * and the login then runs as a dialog over the calling activity.
     */
    static WmOAuth.WmOAuthDisplayOrientation getDisplayOrientation(Map<String, Object> params) {
        Object value = params.get("displayOrientation");
        if ("portrait".equalsIgnoreCase(String.valueOf(value))) {
            return WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_PORTRAIT;
        } else if ("landscape".equalsIgnoreCase(String.valueOf(value))) {
            return WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE;
        }
        return null;
    }
}
