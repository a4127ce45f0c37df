/*
 * Typed view of one entry of the server list, giving its region code and its game, image, patch
 * and resource server values as strings read by key.
 */
package com.valdaria.weme.gate.info;

import java.util.Map;

public class WmGateServer extends WmGateObject {

	public static final String WM_GATE_SERVER_REGION_CODE = "regionCode";
	public static final String WM_GATE_SERVER_GAME_SERVER = "gameServer";
	public static final String WM_GATE_SERVER_IMAGE_SERVER = "imageServer";
	public static final String WM_GATE_SERVER_PATCH_SERVER = "patchServer";
	public static final String WM_GATE_SERVER_RESOURCE_SERVER = "resourceServer";

	/**
	 * WmGateInfo builds one instance per list element; getters return null for an absent key and
	 * throw ClassCastException if the value is not a String.
	 */
	WmGateServer(Map<String, Object> gateServerMap) {
		super(gateServerMap);
	}

	public String getRegionCode() {
		return (String) getObject(WM_GATE_SERVER_REGION_CODE);
	}

	public String getGameServer() {
		return (String) getObject(WM_GATE_SERVER_GAME_SERVER);
	}

	public String getImageServer() {
		return (String) getObject(WM_GATE_SERVER_IMAGE_SERVER);
	}

	public String getPatchServer() {
		return (String) getObject(WM_GATE_SERVER_PATCH_SERVER);
	}

	public String getResourceServer() {
		return (String) getObject(WM_GATE_SERVER_RESOURCE_SERVER);
	}
}
