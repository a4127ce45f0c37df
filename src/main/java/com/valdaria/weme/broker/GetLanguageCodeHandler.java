/*
 * Answers a synchronous broker request with the core configuration's language code, or with the
 * not-initialized error when no core exists.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;

import java.util.Map;

import org.a.a.d;

final class GetLanguageCodeHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    GetLanguageCodeHandler() {
    }

    @Override
    public String handle(Activity activity, String uri, Map<String, Object> map) {
        // This check comes first because the next step reads the core's configuration, which needs
        // a core to exist.
        if (WmCore.getInstance() == null) {
            return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
        }
        d ret = new d();
        // languageCode comes from the core's configuration and is reported as success.
        ret.put("languageCode", WmCore.getInstance().getConfiguration().getLanguageCode());
        return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, ret);
    }
}
