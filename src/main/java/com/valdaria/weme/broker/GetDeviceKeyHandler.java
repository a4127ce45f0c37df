/*
 * Returns WmSystem.getDeviceKey for the activity under deviceKey in a success response,
 * synchronously, ignoring the request map.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmSystem;

import java.util.Map;

import org.a.a.d;

final class GetDeviceKeyHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    GetDeviceKeyHandler() {
    }

    @Override
    public String handle(Activity activity, String uri, Map<String, Object> map) {
        d ret = new d();
        ret.put("deviceKey", WmSystem.getDeviceKey(activity));
        // The requestId is null because this string is the return value itself, not a later
        // callback.
        return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, ret);
    }
}
