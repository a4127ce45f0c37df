/*
 * Opens links through view intents and checks whether any installed activity can handle a link or
 * bare scheme. Each method catches every exception and logs it under the tag "Utils" instead of
 * throwing, so callers get no failure signal beyond a false result.
 */
package kr.co.dalraria.global.weme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class AppLauncher {
	public static void launchApp(Context context, String strURL) {
		Log.d("Utils", "launchApp: " + strURL);
		try {
			Uri uri = Uri.parse(strURL);
			Intent intent = new Intent(Intent.ACTION_VIEW,
					uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Starting an activity from a context that is not an activity needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("Utils", e.toString(), e);
		}
	}

	public static boolean isInstalled(Context context, String strLink) {
		boolean bRet = false;
		Log.d("Utils", "isInstalled: " + strLink);
		try {
			// A null context or an empty link skips the lookup and returns false.
			if (context != null && !TextUtils.isEmpty(strLink)) {
				// A bare scheme is turned into a URI so it can be resolved
				if (-1 == strLink.indexOf("://")) {
					strLink += "://";
				}

				Uri uri = Uri.parse(strLink);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				List<ResolveInfo> list = context.getPackageManager()
						.queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				if (list != null) {
					// True when at least one activity resolves as the default handler.
					bRet = list.size() > 0;
					Log.d("Utils", "isInstalled: " + strLink + " returns "
							+ bRet);
				} else {
					Log.d("Utils", "isInstalled: " + strLink
							+ " returns false");
				}
			}
		} catch (Exception e) {
			Log.e("Utils", e.toString(), e);
		}

		return bRet;
	}

	public static void launchViewer(Context context, String strLink) {
		Log.d("Utils", "launchViewer: " + strLink);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strLink));
			// This sets the flags rather than adding them, so only NEW_TASK applies here, with no
			// SINGLE_TOP as in launchApp.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("Utils", e.toString(), e);
		}
	}
}
