/*
 * Closes the SDK's browsers synchronously through WmPlatformBrowser.closeBrowsers() and returns a
 * success response, or the not-initialized error without closing anything when WmCore has no
 * instance.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPlatformBrowser;

import java.util.Map;

final class CloseBrowsersHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    @Override
    public String handle(Activity activity, String uri, Map<String, Object> params) {
        if (WmCore.getInstance() != null) {
            WmPlatformBrowser.closeBrowsers();
            return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null);
        }
        return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
    }
}
