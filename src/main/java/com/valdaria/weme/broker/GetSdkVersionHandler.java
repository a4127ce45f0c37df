/*
 * Returns WmCore.getSdkVersion for the activity under sdkVersion in a success response; unlike the
 * other handlers it does not check WmCore.getInstance() first.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;

import java.util.Map;

import org.a.a.d;

final class GetSdkVersionHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    GetSdkVersionHandler() {
    }

    @Override
    public String handle(Activity activity, String uri, Map<String, Object> map) {
        d ret = new d();
        ret.put("sdkVersion", WmCore.getSdkVersion(activity));
        return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, ret);
    }
}
