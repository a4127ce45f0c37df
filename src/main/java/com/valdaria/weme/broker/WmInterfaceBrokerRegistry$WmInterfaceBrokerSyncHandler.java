package com.valdaria.weme.broker;

import android.app.Activity;

import java.util.Map;

/**
 * The returned string is the reply itself. No requestId is passed in, so replies carry none.
 */
public abstract interface WmInterfaceBrokerRegistry$WmInterfaceBrokerSyncHandler {
    public abstract String handle(Activity activity, String uri, Map<String, Object> params);
}
