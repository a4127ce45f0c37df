/*
 * Sends promotion requests to the server through TonicService.requestWeme. Each request method
 * builds a path under "whitewine/2.0" from an action name, the player key and, for all but close,
 * the game id from WmCore, then wraps it in a WmUri with the "promotion" scheme. A header map
 * names the HTTP method, and an optional body map carries the fields. The device key sent as "mac"
 * is read through the static context, so intialize must store a context before action, click or
 * info run. expirePromotionData and setNeedRefresh only delegate to WmPromotion.
 */
package com.valdaria.weme.promotion;

import android.content.Context;
import android.text.TextUtils;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.server.TonicResponseData;
import com.valdaria.weme.service.TonicService;
import com.valdaria.weme.service.WmUri;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * promotion system service
 */
public class PromotionService {

	private static final String TAG = "PromotionService";

	private static final String ACTION = "whitewine/2.0";

	private static final String SCHEME = "promotion";

	/**
	 * Null until intialize sets it and shared by every request that needs the device key.
	 */
	private static Context context = null;

	private PromotionService() {
	}

	/**
	 * Sends a POST with the action code and the device key. The server response is returned
	 * unchanged.
	 */
	static ResponseData action(String actionCode) {
		WmLog.d(TAG, "action: " + actionCode);

		WmCore wmCore = WmCore.getInstance();
		String mac = WmSystem.getDeviceKey(getContext());
		String playerKey = wmCore.getPlayerKey();

		// With game id "g1" and player key "p9" this yields
		// "whitewine/2.0/action/games/g1/playerkeys/p9".
		String actionPath = String.format("%s/%s/games/%s/playerkeys/%s", ACTION, "action", wmCore.getGameId(),
		        playerKey);
		WmUri uri = new WmUri(SCHEME, actionPath);

		Map<String, Object> headerMap = new LinkedHashMap<String, Object>();
		headerMap.put("method", "POST");

		Map<String, Object> bodyMap = new LinkedHashMap<String, Object>();
		bodyMap.put("actionCode", actionCode);
		bodyMap.put("mac", mac);

		TonicResponseData responseData = TonicService.requestWeme(uri, headerMap, bodyMap);

		WmLog.d(TAG, "action: " + responseData);
		return responseData;
	}

	/**
	 * Sends a PUT whose body holds the promotion id as "promoId" plus the device key.
	 */
	public static ResponseData click(long promotionId) {
		WmLog.d(TAG, "click: " + promotionId);

		WmCore wmCore = WmCore.getInstance();
		String mac = WmSystem.getDeviceKey(getContext());
		String playerKey = wmCore.getPlayerKey();

		String clickPath = String.format("%s/%s/games/%s/playerkeys/%s", ACTION, "click", wmCore.getGameId(), playerKey);
		WmUri uri = new WmUri(SCHEME, clickPath);

		Map<String, Object> headerMap = new LinkedHashMap<String, Object>();
		headerMap.put("method", "PUT");

		Map<String, Object> bodyMap = new LinkedHashMap<String, Object>();
		bodyMap.put("promoId", promotionId);
		bodyMap.put("mac", mac);

		TonicResponseData responseData = TonicService.requestWeme(uri, headerMap, bodyMap);

		WmLog.d(TAG, "click: " + responseData);
		return responseData;
	}

	/**
	 * Unlike the other calls, the path has no games segment, for example
	 * "whitewine/2.0/close/playerkeys/p9". No device key is sent.
	 */
	public static ResponseData close(long promotionId) {
		WmLog.d(TAG, "close: " + promotionId);

		WmCore wmCore = WmCore.getInstance();
		String playerKey = wmCore.getPlayerKey();

		String closePath = String.format("%s/%s/playerkeys/%s", ACTION, "close", playerKey);
		WmUri uri = new WmUri(SCHEME, closePath);

		Map<String, Object> headerMap = new LinkedHashMap<String, Object>();
		headerMap.put("method", "POST");

		Map<String, Object> bodyMap = new LinkedHashMap<String, Object>();
		bodyMap.put("promoId", promotionId);

		TonicResponseData responseData = TonicService.requestWeme(uri, headerMap, bodyMap);

		WmLog.d(TAG, "close: " + responseData);
		return responseData;
	}

	public static void expirePromotionData() {
		WmLog.d(TAG, "expirePromotionData");
		WmPromotion.expirePromotionData();
	}

	/**
	 * Sends a PUT with all the ids under "promoIds" and no device key. The list is put in the body
	 * as a List object.
	 */
	public static ResponseData expose(List<Long> promotionIdList) {
		WmLog.d(TAG, "expose: " + promotionIdList);

		WmCore wmCore = WmCore.getInstance();
		String playerKey = wmCore.getPlayerKey();

		String exposePath = String.format("%s/%s/games/%s/playerkeys/%s", ACTION, "expose", wmCore.getGameId(),
		        playerKey);
		WmUri uri = new WmUri(SCHEME, exposePath);

		Map<String, Object> headerMap = new LinkedHashMap<String, Object>();
		headerMap.put("method", "PUT");

		Map<String, Object> bodyMap = new LinkedHashMap<String, Object>();
		bodyMap.put("promoIds", promotionIdList);

		TonicResponseData responseData = TonicService.requestWeme(uri, headerMap, bodyMap);

		WmLog.d(TAG, "expose: " + responseData);
		return responseData;
	}

	static Context getContext() {
		return context;
	}

	/**
	 * Sends a GET with no body. Everything the server needs goes in query parameters on the uri.
	 */
	static ResponseData info() {
		WmLog.d(TAG, "info");

		WmCore wmcore = WmCore.getInstance();
		String mac = WmSystem.getDeviceKey(getContext());
		String playerKey = wmcore.getPlayerKey();
		String gameId = wmcore.getGameId();
		String marketCode = wmcore.getConfiguration().getMarketCode();
		String languageCode = wmcore.getConfiguration().getLanguageCode();

		String infoPath = String.format("%s/%s/games/%s/playerkeys/%s", ACTION, "info", gameId, playerKey);
		WmUri uri = new WmUri(SCHEME, infoPath);
		uri.putRequestParam("os", "android");
		// The market parameter is left out when the configured market code is null or empty. The
		// other parameters are always added.
		if (!TextUtils.isEmpty(marketCode)) {
			uri.putRequestParam("market", marketCode);
		}
		// The display type is fixed to "android_hdpi" and does not depend on the device screen.
		uri.putRequestParam("displaytype", "android_hdpi");
		uri.putRequestParam("mac", mac);
		uri.putRequestParam("language", languageCode);

		Map<String, Object> headerMap = new LinkedHashMap<String, Object>();
		headerMap.put("method", "GET");

		TonicResponseData responseData = TonicService.requestWeme(uri, headerMap, null);

		WmLog.d(TAG, "info: " + responseData);
		return responseData;
	}

	/**
	 * Must run before any call that reads the device key, since getContext returns whatever was
	 * stored here.
	 */
	public static void intialize(Context context) {
		PromotionService.context = context;
	}

	public static final String EXECUTE_FIRST_LOGIN = "firstlogin";
	public static final String EXECUTE_LOGIN = "login";

	public static void setNeedRefresh() {
		WmLog.d(TAG, "setNeedRefresh");
		WmPromotion.setNeedRefresh();
	}

}
