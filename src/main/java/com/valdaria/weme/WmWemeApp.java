package com.valdaria.weme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valdaria.weme.auth.AuthDataConstants;
import com.valdaria.weme.util.AppUtil;
import com.valdaria.weme.util.StringUtil;

public class WmWemeApp {
	private static final String TAG = "WmWemeApp";

	private static final String WEME_APP_PACKAGE_NAME = "com.example.launcher";
	private static final String WEME_APP_URL_SCHEME = "weme://execute";

	private WmWemeApp() {
	}

	public static boolean isInstalled(Context context) {
		// Installation is detected through the URL scheme, not the package name.
		return AppUtil.isInstalled(context, WEME_APP_URL_SCHEME);
	}

	private static void launchApp(Context context, String screen) {
		WmCore core = WmCore.getInstance();
		// Without a core nothing is launched; launchGameHome and launchHome return false in that case.
		if (core == null) {
			return;
		}

		String uri = "wemeui://" + screen;
		uri += "?gameCode=" + core.getConfiguration().getGameCode();

		if (core.isAuthorized()) {
			WmAuthData authData = core.getAuthData();
			String userId = null;
			// Only the Kakao provider supplies a userId; other providers send just the player key.
			if (authData.getAuthProvider().equalsIgnoreCase("kakao")) {
 				userId = authData.getAuthData(AuthDataConstants.Kakao.USER_ID);
			}

			if (userId != null) {
				uri += "&userId=" + userId;
			}

			String playerKey = core.getPlayerKey();
			if (playerKey != null) {
				uri += "&playerKey=" + playerKey;
			}
		}

		// Encoding keeps the inner ? and & inside the uri value so they are not read as outer
		// query parameters.
		String url = WEME_APP_URL_SCHEME + "?uri=" + StringUtil.getUrlEncodedString(uri);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK lets startActivity work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WmLog.d(TAG, "launch view: " + intent);
		context.startActivity(intent);
	}

	public static boolean launchGameHome(Context context) {
		if (!isInstalled(context) || WmCore.getInstance() == null) {
			return false;
		}

		launchApp(context, "game.home");
		return true;
	}

	public static boolean launchHome(Context context) {
		if (!isInstalled(context) || WmCore.getInstance() == null) {
			return false;
		}

		launchApp(context, "home");
		return true;
	}

	public static void launchMarketApp(Context context) {
		AppUtil.launchViewer(context, "market://details?id=" + WEME_APP_PACKAGE_NAME);
	}
}
