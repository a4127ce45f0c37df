/*
 * Closes the simple browser via WmPlatformBrowser.closeSimpleBrowser() and answers synchronously
 * with success; with no WmCore instance it skips the close and returns the not-initialized error.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPlatformBrowser;

import java.util.Map;

final class CloseSimpleBrowserHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    @Override
    public String handle(Activity activity, String uri, Map<String, Object> params) {
        if (WmCore.getInstance() != null) {
            WmPlatformBrowser.closeSimpleBrowser();
            return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null);
        }
        return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
    }
}
