/*
 * Fetches the gate configuration for one game build with an HTTP GET and returns a ResponseData.
 * That result holds either a parsed WmGateInfo with a success result, or an error result tagged
 * "WmGate". The path is built from the arguments, and optional query parameters and an
 * Accept-Language header are added. A successful body is parsed from JSON into a map, which
 * WmGateInfo then checks.
 */
package com.valdaria.weme.gate.info;

import android.content.Context;
import android.text.TextUtils;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.HttpManager.HttpResponseData;
import com.valdaria.weme.common.HttpManager.HttpResponseType;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.util.JSONUtil;
import com.valdaria.weme.util.LocaleUtil;
import com.valdaria.weme.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class GateService {

	private static final String OS = "android";
	private static final String TAG = "GateService";

	public static ResponseData requestGateInfo(Context context,
			String url, String gameId, String clientVersion, String marketCode,
			String locale) {
		WmLog.d(TAG, "requestGateInfo");

		// The base url is joined directly, so it must end with a separator; "base/", "g1", "1.0"
		// gives "base/games/g1/version/1.0/os/android".
		String urlPath = String.format("%sgames/%s/version/%s/os/%s", url,
				gameId, clientVersion, OS);

		// Insertion order is kept, so parameters go out as market_code, language, country; an
		// empty market code or locale is skipped, while country is always sent upper-cased.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (!TextUtils.isEmpty(marketCode)) {
			params.put("market_code", marketCode);
		}

		if (!TextUtils.isEmpty(locale)) {
			params.put("language", locale);
		}

		params.put("country", LocaleUtil.getCountry(context).toUpperCase());

		String requestURL = StringUtil.makeRequestUrl(urlPath, params);

		Map<String, String> headerMap = new LinkedHashMap<String, String>();
		try {
			// A default locale of en_US becomes "en-US"; if building it throws, the request goes
			// out without the header.
			String acceptLang = Locale.getDefault().toString()
					.replaceAll("_", "-");
			headerMap.put("Accept-Language", acceptLang);
		} catch (Exception e) {
			/* Ignore this exception */
		}

		ResponseData responseData = null;

		HttpResponseData httpResponse = HttpManager.requestGET(context,
				requestURL, headerMap, HttpResponseType.STRING);
		WmLog.i(TAG, "HttpResponse: " + httpResponse);

		if (httpResponse == null) {
			responseData = new ResponseData(
					WmError.getResult("WmGate", WmErrorCode.WM_ERR_CONNECTION_FAILURE));
		} else if (httpResponse.isSuccess()) {

			Map<String, Object> gateInfoMap = JSONUtil
					.jsonStringToMap((String) httpResponse.getContent());
			WmLog.d(TAG, "gateInfoMap: " + gateInfoMap);

			if (gateInfoMap != null) {
				// WmGateInfo throws when a required section is missing or has the wrong type, and
				// that is reported as an invalid server response rather than a parsing failure.
				try {
					WmGateInfo gateInfo = new WmGateInfo(gateInfoMap);
					responseData = new ResponseData(
							WmError.getSuccessResult("WmGate"),
							gateInfo);
				} catch (Exception e) {
					responseData = new ResponseData(
							WmError.getResult("WmGate", WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE),
							null);
				}
			} else {
				responseData = new ResponseData(
						WmError.getResult("WmGate", WmErrorCode.WM_ERR_PARSING_FAILURE));
			}
		} else {
			responseData = new ResponseData(
					WmError.getResult("WmGate", WmErrorCode.WM_ERR_CONNECTION_FAILURE));
		}

		return responseData;
	}
}
