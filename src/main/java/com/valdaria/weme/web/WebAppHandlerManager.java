package com.valdaria.weme.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.web.protocol.AlertHandler;
import com.valdaria.weme.web.protocol.CheckAppInstalledHandler;
import com.valdaria.weme.web.protocol.CopyTextToClipboardHandler;
import com.valdaria.weme.web.protocol.LaunchAppHandler;
import com.valdaria.weme.web.protocol.LaunchMarketHandler;
import com.valdaria.weme.web.protocol.LogHandler;
import com.valdaria.weme.web.protocol.OpenBrowserHandler;
import com.valdaria.weme.web.protocol.SendSMSHandler;
import com.valdaria.weme.web.protocol.ToastHandler;
import com.valdaria.weme.web.protocol.WebAppProtocolHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dispatches web-app protocol URLs of the form "protocol://action?params" to the handler
 * registered for that protocol (the URL scheme) and action (the URL host), both compared without
 * case. The handler runs on a pool thread, because some handlers wait for the user; its answer is
 * given to the callback on the UI thread.
 */
public class WebAppHandlerManager {
	private static final String TAG = "WebAppHandlerManager";

	/**
	 * Protocol of the generic handlers registered by default.
	 */
	private static final String DEFAULT_PROTOCOL = "webapp";

	public interface WebAppHandlerCallback {
		void onHandle(WmError result, String javascript);
	}

	private final Map<String, WebAppProtocolHandler> handlerMap = new HashMap<String, WebAppProtocolHandler>();

	public WebAppHandlerManager() {
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "alert", new AlertHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "checkAppInstalled", new CheckAppInstalledHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "copyTextToClipboard", new CopyTextToClipboardHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "launchApp", new LaunchAppHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "launchMarket", new LaunchMarketHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "log", new LogHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "openBrowser", new OpenBrowserHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "sendSMS", new SendSMSHandler());
		setWebAppProtocolHandler(DEFAULT_PROTOCOL, "toast", new ToastHandler());
	}

	private static String buildKey(String protocol, String action) {
		return (protocol + "://" + action).toLowerCase(Locale.US);
	}

	public void setWebAppProtocolHandler(String protocol, String action, WebAppProtocolHandler handler) {
		synchronized (handlerMap) {
			handlerMap.put(buildKey(protocol, action), handler);
		}
	}

	/**
	 * @return true when a handler is registered for the URL's scheme and host; its result then
	 *         reaches the callback later. false when the URL is not a web-app protocol URL.
	 */
	public boolean handle(final Activity activity, final WebView view, String url, final WebAppHandlerCallback callback) {
		if (url == null) {
			return false;
		}
		final Uri uri = Uri.parse(url);
		if (uri.getScheme() == null || uri.getHost() == null) {
			return false;
		}
		final WebAppProtocolHandler handler;
		synchronized (handlerMap) {
			handler = handlerMap.get(buildKey(uri.getScheme(), uri.getHost()));
		}
		if (handler == null) {
			return false;
		}
		WmLog.d(TAG, "handle: " + url);

		ThreadPoolManager.run(new Runnable() {
			public void run() {
				final ResponseData responseData = handler.handle(activity, view, uri);
				if (callback != null) {
					UiThreadManager.runOnUiThread(new Runnable() {
						public void run() {
							callback.onHandle(responseData.getResult(), (String) responseData.getResponse());
						}
					});
				}
			}
		});
		return true;
	}
}
