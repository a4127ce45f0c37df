/*
 * Synchronously reports core.isAuthorized() under authorized, or returns the not-initialized error
 * string when WmCore.getInstance() is null.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;

import java.util.Map;

import org.a.a.d;

final class IsAuthorizedHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    @Override
    public String handle(Activity activity, String uri, Map<String, Object> params) {
        // Read once into a local so the null check and the isAuthorized call use the same
        // instance.
        WmCore core = WmCore.getInstance();
        if (core != null) {
            d result = new d();
            result.put("authorized", core.isAuthorized());
            return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, result);
        }
        return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
    }
}
