/*
 * Synchronously sets the log level to 2 and returns success; params are ignored and no WmCore
 * instance is needed.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmLog;

import java.util.Map;

final class SetDebugLoggingHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    SetDebugLoggingHandler() {
    }

    @Override
    public String handle(Activity activity, String uri, Map<String, Object> map) {
        WmLog.setLoggingLevel(2);
        return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null);
    }
}
