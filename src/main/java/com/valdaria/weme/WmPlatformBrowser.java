package com.valdaria.weme;

import android.app.Activity;

import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.platformbrowser.PlatformSimpleBrowser;
import com.valdaria.weme.serverInfo.WmServerInfo;

import java.util.Map;

/**
 * Static facade for the platform's popup browsers; no instances are created.
 */
public class WmPlatformBrowser {

	/** The Constant DOMAIN. */
	private static final String DOMAIN = "WmPlatformBrowser";

	/** 로그 기록에 사용할 태그 */
	private static final String TAG = "WmPlatformBrowser";

	/**
	 * 브라우저 호출 결과를 알리기 위한 콜백.
	 */
	public interface WmBrowserCallback {
		public void onResponse(WmError result);
	}

	/** WemeSDK 전용 Preference 이름 */
	private static final String PREF_NAME = "WmPlatform";

	/**
	 * Holds only the most recently opened browser. Earlier ones are no longer reachable from here.
	 */
	static PlatformSimpleBrowser simpleBrowser = null;

	/**
	 * Inhibits the creation of {@code WmPlatformBrowser} instances.
	 */
	private WmPlatformBrowser() {
		// Inhibits the creation of the instances.
	}

	/**
	 * 위메이드 플랫폼 팝업 브라우저를 모두 닫음.
	 */
	public static void closeBrowsers() {
		WmPlatformBrowser.closeSimpleBrowser();
	}

	/**
	 * 간단한 웹 브라우저 창을 닫음.
	 */
	public static void closeSimpleBrowser() {
		// Does nothing if no browser has been opened yet or the Runnable that creates it has not
		// run.
		if (WmPlatformBrowser.simpleBrowser != null) {
			WmPlatformBrowser.simpleBrowser.closeBrowser();
		}
	}

	private static String getCustomerServiceCenterUrl() {
		WmServerZone serverZone = WmCore.getInstance().getConfiguration()
		.getServerZone();
		WmServerInfo serverInfo = WmServerInfo.getServerInfoWithServerZone(
				SdkManager.getContext(), serverZone);

		// Without server info for the configured zone, an empty URL is passed on to the browser.
		if(serverInfo == null ) {
			return "";
		}

		return serverInfo.getWemeCustomerServiceCenter();
	}

	private static String getNoticeUrl() {
		WmServerZone serverZone = WmCore.getInstance().getConfiguration()
		.getServerZone();
		WmServerInfo serverInfo = WmServerInfo.getServerInfoWithServerZone(
				SdkManager.getContext(), serverZone);

		if(serverInfo == null ) {
			return "";
		}

		return serverInfo.getWemeNoticeView();
	}

	/**
	 * 고객센터를 브라우저로 열람함.
	 * 
	 * @param parentActivity
	 *            부모 Activity
	 * @param callback
	 *            콜백
	 */
	public static void showCustomerServiceCenter(final Activity parentActivity,
			Map<String, String> params,
		final WmBrowserCallback callback) {

		// Customer service and notice pages are always opened with auth parameters.
		WmPlatformBrowser.showSimpleBrowser(parentActivity, true, getCustomerServiceCenterUrl(), params, callback);
	}

	/**
	 * 공지사항을 브라우저로 열람함.
	 * 
	 * @param parentActivity
	 *            부모 Activity
	 * @param callback
	 *            콜백
	 */
	public static void showNotice(final Activity parentActivity,
			Map<String, String> params,
		final WmBrowserCallback callback) {
		WmPlatformBrowser.showSimpleBrowser(parentActivity, true, getNoticeUrl(), params, callback);
	}

	/**
	 * 간단한 웹 브라우저를 통해 지정된 URL의 웹페이지를 열람함.
	 * 
	 * @param parentActivity
	 *            부모 Activity
	 * @param url
	 *            웹페이지 URL
	 * @param callback
	 *            콜백
	 */
	public static void showSimpleBrowser(final Activity parentActivity, final boolean withAuthParams,
			final String url,
			final Map<String, String> params, final WmBrowserCallback callback) {

		// parentActivity must not be null. The browser is created later on the UI thread, so a
		// close called right after this may find no browser yet.
		parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Overwrites any previous browser reference without closing that browser.
				WmPlatformBrowser.simpleBrowser = new PlatformSimpleBrowser(
						parentActivity, withAuthParams, url, params, callback);
			}
		});
	}
}
