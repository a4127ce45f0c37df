/*
 * Builds the JSON strings the broker returns for a call: the target URI, an optional request id,
 * an error object, and any extra data merged at the top level. The success and not-initialized
 * helpers both route into the four-argument builder, which also logs the result.
 */
package com.valdaria.weme.broker;

import android.text.TextUtils;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;

import java.util.Map;

import org.json.simple.JSONObject;

public class InterfaceBrokerUtil {

	private static final String TAG = "InterfaceBrokerUtil";
	
	private InterfaceBrokerUtil() {
		
	}
	
	public static String getNotInitializedSDKError(String targetUri, String requestId) {
		WmLog.d(TAG, "getNotInitializedSDKError: " + targetUri);
		return makeResponseJSONString(targetUri, requestId, WmError.getResult("WmInterfaceBroker", WmErrorCode.WM_ERR_NOT_INITIALIZED));
	}
	
	public static String makeResponseJSONString(String targetUri, String requestId, WmError error) {
		return makeResponseJSONString(targetUri, requestId, error, null);
	}
	
	@SuppressWarnings("unchecked")
	public static String makeResponseJSONString(String targetUri, String requestId, WmError error, Map<String, Object> data) {
		JSONObject object = new JSONObject();
		object.put("uri", targetUri);
		// A null or empty request id leaves the key out rather than writing an empty value.
		if (!TextUtils.isEmpty(requestId)) {
			object.put("requestId", requestId);
		}

		JSONObject errorObject = new JSONObject();
		errorObject.put("code", error.getCode());
		// The code is always written, while domain, desc and detail appear only when non-null.
		if (error.getDomain()!=null) errorObject.put("domain", error.getDomain());
		if (error.getDescription()!=null) errorObject.put("desc", error.getDescription());
		if (error.getDetail()!=null) errorObject.put("detail", error.getDetail());

		object.put("error", errorObject);
		
		if (data != null) {
			// Merged last, so a data key named uri, requestId or error overwrites the value set
			// above.
			object.putAll(data);
		}
		String response = object.toJSONString();
		WmLog.d(TAG, "makeResponseJSONString: " + response);
		return response;
	}
	
	public static String makeSuccessResponseJSONString(String targetUri, String requestId) {
		return makeSuccessResponseJSONString(targetUri, requestId, null);
	}
	
	/**
	 * Success responses still carry an error object, filled from the success result.
	 */
	public static String makeSuccessResponseJSONString(String targetUri, String requestId, Map<String, Object> data){
		return makeResponseJSONString(targetUri, requestId, WmError.getSuccessResult("WmInterfaceBroker"), data);
	}

}
