package com.valdaria.weme.broker;

import android.app.Activity;

import java.util.Map;

/**
 * handle runs on the caller's thread. Exceptions it throws synchronously become a parsing-error
 * reply.
 */
public abstract interface WmInterfaceBrokerRegistry$WmInterfaceBrokerAsyncHandler {
    public abstract void handle(Activity activity, String uri, String requestId, Map<String, Object> params, WmInterfaceBroker$WmInterfaceBrokerCallback callback);
}
