/*
 * Typed view of the policy entry that WmGateInfo takes from the first element of the policy list;
 * every getter reads one key and casts it, returning null when the key is absent.
 */
package com.valdaria.weme.gate.info;

import java.util.Map;

public class WmGatePolicyList extends WmGateObject {

	public static final String WM_GATE_SERVER_AGREE_URL_TYPE = "agreeUrlType";
	public static final String WM_GATE_SERVER_AGREE_URL = "agreeUrl";
	public static final String WM_GATE_SERVER_POLICY_VERSION = "version";
	public static final String WM_GATE_SERVER_VIEW_URL_TYPE = "viewUrlType";
	public static final String WM_GATE_SERVER_VIEW_URL = "viewUrl";

	WmGatePolicyList(Map<String, Object> gatePolicyListMap) {
		super(gatePolicyListMap);
	}

	public String getAgreeUrl() {
		return (String) getObject(WM_GATE_SERVER_AGREE_URL);
	}

	public String getAgreeUrlType() {
		return (String) getObject(WM_GATE_SERVER_AGREE_URL_TYPE);
	}

	/**
	 * The stored value must be a Long; any other type makes the cast throw ClassCastException.
	 */
	public Long getPolicyVersion() {
		return (Long) getObject(WM_GATE_SERVER_POLICY_VERSION);
	}

	public String getViewUrl() {
		return (String) getObject(WM_GATE_SERVER_VIEW_URL);
	}

	public String getViewUrlType() {
		return (String) getObject(WM_GATE_SERVER_VIEW_URL_TYPE);
	}
}
