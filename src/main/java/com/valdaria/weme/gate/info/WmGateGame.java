/*
 * Gives typed read access to the "game" section of the gate reply, keeping the parsed map in
 * WmGateObject and looking each value up by one of the key constants below. Text getters cast the
 * stored value to String and return null when the key is absent; a value of another type makes the
 * cast throw ClassCastException. The two status getters pass the raw string through WmGateTypes to
 * get a service status.
 */
package com.valdaria.weme.gate.info;

import com.valdaria.weme.gate.WmGateTypes;

import java.util.Map;

@SuppressWarnings("unused")
public class WmGateGame extends WmGateObject {
	public static final String WM_GATE_GAME_GAME_STATUS = "gameStatus";
	public static final String WM_GATE_GAME_CLIENT_STATUS = "clientStatus";
	public static final String WM_GATE_GAME_VERSION = "version";
	public static final String WM_GATE_GAME_GAME_NAME = "gameName";
	public static final String WM_GATE_GAME_GAME_ID = "gameId";
	public static final String WM_GATE_GAME_ICON_URL = "iconUrl";
	public static final String WM_GATE_GAME_GAME_PAGE_URL = "gamePageUrl";
	public static final String WM_GATE_GAME_MARKET_URL = "marketUrl";
	public static final String WM_GATE_GAME_REVIEW_URL = "reviewUrl";
	public static final String WM_GATE_GAME_CUSTOM_URL_SCHEME = "customUrlScheme";
	public static final String WM_GATE_GAME_WEB_BOARD_CODE = "webBoardCode";
	public static final String WM_GATE_GAME_OS = "os";
	public static final String WM_GATE_GAME_MARKET_CODE = "marketCode";
	public static final String WM_GATE_GAME_PROXY_URL = "proxyUrl";
	public static final String WM_GATE_GAME_PLATFORM_URL = "platformUrl";

	/**
	 * Package-private, so instances are built inside this package, as WmGateInfo does from the
	 * "game" map.
	 */
	WmGateGame(Map<String, Object> gateGameMap) {
		super(gateGameMap);
	}

	/**
	 * Reads "clientStatus" and converts it, so the result depends on how WmGateTypes maps the
	 * string, including a missing one passed as null.
	 */
	public WmGateTypes.WmGateServiceStatus getClientStatus() {
		return WmGateTypes.WmGateServiceStatus
				.convertStringToServiceStatus((String) getObject(WM_GATE_GAME_CLIENT_STATUS));
	}

	public String getCustomUrlScheme() {
		return (String) getObject(WM_GATE_GAME_CUSTOM_URL_SCHEME);
	}

	public String getGameId() {
		return (String) getObject(WM_GATE_GAME_GAME_ID);
	}

	public String getGamePageUrl() {
		return (String) getObject(WM_GATE_GAME_GAME_PAGE_URL);
	}

	/**
	 * Same conversion as getClientStatus, applied to "gameStatus".
	 */
	public WmGateTypes.WmGateServiceStatus getGameStatus() {
		return WmGateTypes.WmGateServiceStatus
				.convertStringToServiceStatus((String) getObject(WM_GATE_GAME_GAME_STATUS));
	}

	public String getIconUrl() {
		return (String) getObject(WM_GATE_GAME_ICON_URL);
	}

	public String getMarketCode() {
		return (String) getObject(WM_GATE_GAME_MARKET_CODE);
	}

	public String getMarketUrl() {
		return (String) getObject(WM_GATE_GAME_MARKET_URL);
	}

	public String getOS() {
		return (String) getObject(WM_GATE_GAME_OS);
	}

	public String getPlatformUrl() {
		return (String) getObject(WM_GATE_GAME_PLATFORM_URL);
	}

	public String getProxyUrl() {
		return (String) getObject(WM_GATE_GAME_PROXY_URL);
	}

	public String getReviewUrl() {
		return (String) getObject(WM_GATE_GAME_REVIEW_URL);
	}

	public String getVersion() {
		return (String) getObject(WM_GATE_GAME_VERSION);
	}

	public String getWebBoardCode() {
		return (String) getObject(WM_GATE_GAME_WEB_BOARD_CODE);
	}
}
