package com.valdaria.weme.broker;

/**
 * Top-level request keys. The broker reads these same literal names, and requestSync ignores
 * requestId.
 */
public class WmInterfaceBrokerRegistry$WmInterfaceBrokerRequestParameter {
    public static final String PARAMETER = "params";
    public static final String REQUESTID = "requestId";
    public static final String URI = "uri";
}
