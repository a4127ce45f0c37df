/*
 * Quest dialog that loads a quest page with the caller's parameters and the auth parameters in its
 * query string. The constructor takes the given URL, or the server-zone quest view URL when none
 * is given, merges the parameters, builds the container and calls show(). show() leads to
 * onCreate, which loads the stored URL.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.serverInfo.WmServerInfo;
import com.valdaria.weme.util.StringUtil;
import com.valdaria.weme.web.WebViewContainer;

import java.util.HashMap;
import java.util.Map;

public class QuestWebViewDialog extends QuestDialog {

	private static final String TAG = "QuestWebViewDialog";

	private final WmPlatformView.WmWebViewCallback callback;

	private final Map<String, String> params;
	private WebViewContainer webViewContainer;
	private String requestUrl;
	
	/**
	 * Registers MailToHandler and OutLinkHandler for the platformview mailto and outlink actions,
	 * and adds no check for a return URL.
	 */
	class QuestWebViewContainer extends WebViewContainer {
		final QuestWebViewDialog dialog;

		public QuestWebViewContainer(QuestWebViewDialog dialog, Activity activity,
				WebView webView) {
			super(activity, webView);
			this.dialog = dialog;
			this.webAppHandlerManager.setWebAppProtocolHandler(
					"platformview", "mailto",
					new MailToHandler());
			this.webAppHandlerManager.setWebAppProtocolHandler(
					"platformview", "outlink",
					new OutLinkHandler());
		}
	}

	public QuestWebViewDialog(Activity activity, boolean isCanceledShow,
			String requestUrl, Map<String, String> params,
			WmPlatformView.WmWebViewCallback callback) {

		super(activity, isCanceledShow, callback);

		if (requestUrl == null) {
			// Only null triggers the lookup, and an empty string is used as it is. The lookup
			// itself returns an empty string when the zone has no server info.
			requestUrl = getQuestViewUrl();
		}
		
		// Unlike PlatformWebViewDialog, an unknown auth provider does not fail here. The query is
		// then built from the caller's params alone, and caller entries overwrite auth entries
		// that share a key.
		Map<String, String> authParams = PlatformWebViewDialog.getAuthParams(activity);
		if (authParams == null) {
			authParams = new HashMap<String, String>();
		}
		if (params != null) {
			authParams.putAll(params);
		}

		this.callback = callback;
		this.params = authParams;		
		// A '?' is always appended, even when there are no parameters, and requestWebView relies
		// on this when it cuts the log text at the first '?'.
		this.requestUrl = requestUrl + "?" + StringUtil.makeRequestParamString(this.params);
		
		// Only the base URL is logged; the query string carries auth tokens.
		WmLog.d(TAG, "QuestWebViewDialog : " + requestUrl);

		setOwnerActivity(activity);
		webViewContainer = new QuestWebViewContainer(this, activity, webView);
		// show() runs onCreate, which loads the URL, so the container has to exist before this
		// call.
		show();
	}

	private static String getQuestViewUrl() {
		WmCore core = WmCore.getInstance();
		WmCommonTypes.WmServerZone serverZone = core.getConfiguration()
				.getServerZone();
		WmServerInfo serverInfo = WmServerInfo.getServerInfoWithServerZone(
				SdkManager.getContext(), serverZone);
		return serverInfo == null ? "" : serverInfo.getWemeQuestView();
	}

	private void requestWebView() {
		// Logs only the part before the '?', leaving out the auth parameters that the constructor
		// put into the query.
		WmLog.d(TAG, "requestWebView : " + this.requestUrl.substring(0, this.requestUrl.indexOf('?')));
		webView.loadUrl(this.requestUrl);
	}

	/**
	 * Public close path that reports success to the callback, as the close button does.
	 */
	public void closeView() {
		super.handlerUserCanceled();
	}

	public WebViewContainer getViewContainer() {
		return webViewContainer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WmLog.d(TAG, "onCreate");
		requestWebView();
	}
	
}
