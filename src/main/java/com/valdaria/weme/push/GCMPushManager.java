/*
 * Registers the app for push messages and keeps the registration id in private shared preferences.
 * register first validates permissions and the push receiver through checkManifest. It then
 * returns a stored id if that id is still valid, and otherwise obtains a new id through a_2 and
 * stores it with the current app version code and an expiry time one week ahead.
 * RegistrationIdManager holds every read and write of that stored state, and treats a stored id as
 * missing when the version code differs or the expiry time has passed, so callers then get an
 * empty string.
 */
package com.valdaria.weme.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.google.android.gms.e.a_2;
import com.valdaria.weme.WmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final public class GCMPushManager {

	private final static String TAG = "GCMPushManager";

	private GCMPushManager() {
	}

	/**
	 * Throws when any of the eight listed permissions is not defined on the device
	 * (getPermissionInfo raises NameNotFoundException) or is not granted to this package. It also
	 * throws when no broadcast receiver matches the receive action with the package name as
	 * category; register catches all of these.
	 */
	private static void checkManifest(Context context) throws PackageManager.NameNotFoundException {

		final PackageManager packageManager = context.getPackageManager();
		List<String> permissions = new ArrayList<String>();
		permissions.add("android.permission.INTERNET");
		permissions.add("android.permission.GET_ACCOUNTS");
		permissions.add("android.permission.WAKE_LOCK");
		permissions.add("android.permission.USE_CREDENTIALS");
		permissions.add("android.permission.VIBRATE");
		permissions.add("android.permission.GET_TASKS");
		// The name is built from the package name, so for package com.example this checks
		// com.example.permission.C2D_MESSAGE.
		permissions.add(context.getPackageName() + ".permission.C2D_MESSAGE");
		permissions.add("com.google.android.c2dm.permission.RECEIVE");

		for (String permission : permissions) {
			WmLog.d(TAG, "Check permission: " + permission);

			PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
			WmLog.d(TAG, "Check permission : " + permission + " protection level : "
					+ permissionInfo.protectionLevel);

			if (packageManager.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
				throw new IllegalStateException("Not granted permission : " + permission);

		}

		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");

		intent.addCategory(context.getPackageName());
		WmLog.d(TAG, "Check Receiver : " + intent);

		List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent, 0);
		if (resolveInfoList.isEmpty())
			throw new IllegalStateException("Not found Receiver : " + intent);

		// Only the first matching receiver is logged; any number of matches passes the check.
		WmLog.d(TAG, "Push BroadcastReceiver: " + resolveInfoList.get(0).activityInfo.toString());
	}

	public static String getRegistrationId(Context context) {
		String registrationId = RegistrationIdManager.getRegistrationId(context);
		WmLog.d(TAG, "getRegistrationId: " + registrationId);
		return registrationId;
	}

	/**
	 * Returns an empty string when checkManifest fails, the stored id when it is still valid, or a
	 * newly obtained id that is saved before it is returned.
	 */
	public static String register(Context context, String senderId) {
		WmLog.i(TAG, "register: " + senderId);
		String[] senderIds = { senderId };
		try {
			checkManifest(context);
		} catch (Exception e) {
			WmLog.e(TAG, "Push Configuration Failed", e);
			return "";
		}

		String regid = RegistrationIdManager.getRegistrationId(context);
		if (TextUtils.isEmpty(regid)) {
			try {
				regid = a_2.a(context).a(senderIds);

				RegistrationIdManager.setRegistrationId(context, regid);
			} catch (IOException e) {
				// Nothing is saved here, and regid keeps the empty value it was given by
				// getRegistrationId.
				WmLog.d(TAG, "GoogleCloudMessaging.register is failed", e);
			}
		} else {
			WmLog.v(TAG, "Already registered: " + regid);
		}

		return regid;
	}

	/**
	 * The stored id is cleared only after a_2.a(context).b() returns; on IOException the old id
	 * and its expiry stay in preferences.
	 */
	public static void unregister(Context context) {
		WmLog.i(TAG, "unregister");
		try {

			a_2.a(context).b();

			// This also rewrites the version code and expiry, but getRegistrationId reports an
			// empty id for an empty stored string whatever those hold.
			RegistrationIdManager.setRegistrationId(context, "");

		} catch (IOException e) {
			WmLog.e(TAG, "GoogleCloudMessaging.unregister is failed", e);
		}
	}

	static class RegistrationIdManager {

		private final static String PREFERENCE_KEY = "gcm_push";

		private final static String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";
		/**
		 * Seven days: 1000 * 3600 * 24 * 7 = 604,800,000 ms, which still fits in int before it is
		 * widened to long.
		 */
		public final static long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7; // week
		private final static String PROPERTY_REG_ID = "registration_id";
		private final static String PROPERTY_APP_VERSION = "appVersion";

		private RegistrationIdManager() {
		}

		private static int getAppVersionCode(Context context) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				return packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				WmLog.e("GCMPushManager", context.getPackageName(), e);
			}

			// Returned when the package lookup fails, so a stored version of -1 matches any later
			// failing lookup.
			return -1;
		}

		private static SharedPreferences getGCMPreferences(Context context) {
			return context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
		}

		static String getRegistrationId(Context context) {
			WmLog.d("GCMPushManager", "getRegistrationId");

			final SharedPreferences prefs = getGCMPreferences(context);

			String registrationId = prefs.getString(PROPERTY_REG_ID, "");
			if (registrationId.length() == 0) {
				WmLog.v("GCMPushManager", "Registration not found.");
				registrationId = "";
			} else {
				// The stored registration id is dropped if the app was updated
				// or the registration expired
				int registeredVer = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
				int newVer = getAppVersionCode(context);
				if (registeredVer != newVer || isRegistrationExpired(context)) {
					WmLog.v("GCMPushManager", "App version changed or registration expired.");
					registrationId = "";
				} else {
					WmLog.d("GCMPushManager", "getRegistrationId: " + registrationId);
				}
			}
			return registrationId;

		}

		private static boolean isRegistrationExpired(Context context) {
			// checks if the stored registration has expired
			SharedPreferences prefs = getGCMPreferences(context);
			// With no stored expiry the default -1 is below the current time, so the registration
			// counts as expired.
			long expirationTime = prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
			return System.currentTimeMillis() > expirationTime;
		}

		/**
		 * Writes id, version code and expiry in one commit, which writes synchronously on the
		 * calling thread.
		 */
		static void setRegistrationId(Context context, String regId) {
			WmLog.i("GCMPushManager", "setRegistrationId: " + regId);

			int appVersion = getAppVersionCode(context);
			long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;

			WmLog.v("GCMPushManager", "Saving regId on app version " + appVersion);
			WmLog.v("GCMPushManager", "Saving registration expiry time to " + expirationTime);

			SharedPreferences prefs = getGCMPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PROPERTY_REG_ID, regId);
			editor.putInt(PROPERTY_APP_VERSION, appVersion);
			editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);
			editor.commit();
		}
	}

}
