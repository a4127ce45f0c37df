/*
 * Typed view of the "setting" section; numeric values are read as boxed Longs, so absent keys
 * return null, except the server time, which is turned into a Date.
 */
package com.valdaria.weme.gate.info;

import java.util.Date;
import java.util.Map;

@SuppressWarnings("unused")
public class WmGateSetting extends WmGateObject {
	public static final String WM_GATE_SETTING_GATE_VERSION = "gateVersion";
	public static final String WM_GATE_SETTING_TIMESTAMP = "serverTime";
	public static final String WM_GATE_SETTING_HEARTBEAT_INTERVAL = "heartBeatInterval";
	public static final String WM_GATE_SETTING_PROXY_TIMEOUT = "proxyTimeout";
	public static final String WM_GATE_SETTING_PUSH_SENDER_ID = "pushSenderId";
	public static final String WM_GATE_SETTING_LIFETIME = "lifetime";

	WmGateSetting(Map<String, Object> gateSettingMap) {
		super(gateSettingMap);
	}

	public String getGateVersion() {
		return (String) getObject(WM_GATE_SETTING_GATE_VERSION);
	}

	public Long getHeartbeatInterval() {
		return (Long) getObject(WM_GATE_SETTING_HEARTBEAT_INTERVAL);
	}

	public Long getLifeTime() {
		return (Long) getObject(WM_GATE_SETTING_LIFETIME);
	}

	public Long getProxyTimeout() {
		return (Long) getObject(WM_GATE_SETTING_PROXY_TIMEOUT);
	}

	public String getPushSenderId() {
		return (String) getObject(WM_GATE_SETTING_PUSH_SENDER_ID);
	}

	/**
	 * Reads the "serverTime" key as epoch milliseconds; unlike the Long getters, a missing value
	 * throws NullPointerException when unboxed.
	 */
	public Date getTimestamp() {
		Long timestamp = (Long) getObject(WM_GATE_SETTING_TIMESTAMP);
		return new Date(timestamp);
	}
}
