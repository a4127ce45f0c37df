package com.valdaria.weme.broker;

/**
 * Receives the JSON reply string, which echoes the request's uri and requestId.
 */
public abstract interface WmInterfaceBroker$WmInterfaceBrokerCallback {
    public abstract void onResponse(String response);
}
