/*
 * Runs a subclass's handleInternal for a web page request, turns the result into a JavaScript
 * callback call, and passes the outcome to every registered listener. Subclasses only parse the
 * URI and return a ResponseData; any exception they throw becomes an invalid-parameter result
 * here. Listeners live in one static list shared by all handlers.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class WebAppProtocolHandler {
	//Constants
	private static final String TAG = "WebAppProtocolHandler";
	protected static final String DOMAIN = "WebAppProtocol";

	public static interface WebAppProtocolHandleListener {
		public void onHandle(ResponseData responseData);
	}

	/**
	 * This list is shared across all handler instances, and every access locks on the list itself.
	 */
	private static final List<WebAppProtocolHandleListener> listenerList = new ArrayList<WebAppProtocolHandleListener>();

	public static void addWebAppProtocolHandleListener(WebAppProtocolHandleListener listener) {
		synchronized (listenerList) {
			listenerList.add(listener);
		}
	}

	public static void removeWebAppProtocolHandleListener(WebAppProtocolHandleListener listener) {
		synchronized (listenerList) {
			listenerList.remove(listener);
		}
	}

	protected abstract ResponseData handleInternal(Activity activity, WebView view, Uri uri);

	public final ResponseData handle(Activity activity, WebView view, Uri uri) {
		ResponseData result = null;
		try {
			ResponseData data = handleInternal(activity, view, uri);

			// Builds "javascript:callback(code[,response...])" when a callback is given
			String function = null;
			String callbackName = uri.getQueryParameter("callback");
			// The pattern admits only an identifier or a dotted path such as app.onDone, so no
			// other query text becomes part of the script.
			if( callbackName != null && callbackName.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")){
				StringBuilder sb = new StringBuilder();
				sb.append("javascript:").append(callbackName).append("(").append(data.getResult().getCode());
				final Object response = data.getResponse();
				if (response != null) {
					// Array items are encoded and quoted, while a plain String goes in as is and
					// must already be a script literal. For example, callback=cb with response "2"
					// gives javascript:cb(code,2).
					if (response instanceof String[]) {
						String[] stringsList = (String[])response;
						for (String responseLine : stringsList) {
							sb.append(",").append("\"").append(StringUtil.getDefaultEncodingString(responseLine)).append("\"");
						}
					} else if (response instanceof String) {
						sb.append(",").append(response);
					} else {
						sb.append(",").append(response.toString());
					}
				}
				sb.append(")");
				function = sb.toString();
			} else {
				WmLog.d(TAG, "callback function is not exist");
			}

			WmLog.d(TAG, "return javaScript: " + function);
			// With no valid callback the script is null, but the handler's result code is kept.
			result = new ResponseData(data.getResult(), function);
		} catch (Exception e) {
			WmLog.e(TAG, e.toString(), e);
			result = new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
		}
		List<WebAppProtocolHandleListener> listeners;
		synchronized (listenerList) {
			// Listeners run on a copy, outside the lock, so onHandle may add or remove listeners
			// without disturbing this loop.
			listeners = new ArrayList<WebAppProtocolHandleListener>(listenerList);
		}
		for (WebAppProtocolHandleListener listener : listeners) {
			listener.onHandle(result);
		}
		return result;
	}
}
