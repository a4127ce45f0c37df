package kr.co.dalraria.global.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valdaria.weme.WmSystem;
import com.valdaria.weme.util.DeviceUtil;
import com.valdaria.weme.util.TelephonyUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device, package and file-system queries for the engine. Every string it hands back is non-null.
 */
public class AppPackages {
	private static final String TAG = "AppPackages";

	/**
	 * Characters that may not appear in an id: those outside the Basic Multilingual Plane (emoji)
	 * and control characters.
	 */
	private static final String ID_REMOVE_PATTERN = "[^\\u0000-\\uFFFF]|\\p{Cntrl}";

	/**
	 * getInternetConnection values. -1 is left to the caller for an unknown command.
	 */
	public static final int CONNECTION_NONE = 0;
	public static final int CONNECTION_WIFI = 1;
	public static final int CONNECTION_MOBILE = 2;

	public static String getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * type is null or one of the Environment.DIRECTORY_* names. Without external storage the
	 * folder of that name under the app's files directory is used.
	 */
	public static String getExternalDir(Context context, String type) {
		File dir = context.getExternalFilesDir(type);
		if (dir == null) {
			dir = (type == null) ? context.getFilesDir() : new File(context.getFilesDir(), type);
		}
		return dir.getAbsolutePath();
	}

	public static String getSdcardDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getCountry() {
		return DeviceUtil.getCountry();
	}

	public static String getTelecom(Context context) {
		return TelephonyUtil.getNetworkOperatorName(context);
	}

	public static String getOsVersion() {
		return WmSystem.getOSVersion();
	}

	public static String getDevKey(Context context) {
		return WmSystem.getDeviceKey(context);
	}

	public static String getAndroidId(Context context) {
		return nonNull(WmSystem.getAndroidId(context));
	}

	public static String getMacAddress(Context context) {
		return nonNull(WmSystem.getMacAddress(context));
	}

	/**
	 * "" when the id cannot be read, for example without READ_PHONE_STATE.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(telephonyManager.getDeviceId());
		} catch (Exception e) {
			Log.d(TAG, "getImei: " + e);
			return "";
		}
	}

	public static String getDevice() {
		return DeviceUtil.getDeviceModel();
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return (info == null) ? "" : nonNull(info.versionName);
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return (info == null) ? 0 : info.versionCode;
	}

	/**
	 * CONNECTION_NONE, CONNECTION_WIFI or CONNECTION_MOBILE (any other connected network).
	 */
	public static int getInternetConnection(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return CONNECTION_NONE;
		}
		return (info.getType() == ConnectivityManager.TYPE_WIFI) ? CONNECTION_WIFI : CONNECTION_MOBILE;
	}

	/**
	 * value.substring(begin, end) with both bounds clamped to the string, so it never throws.
	 */
	public static String subString(String value, int begin, int end) {
		int length = value.length();
		int from = Math.max(0, Math.min(begin, length));
		int to = Math.max(from, Math.min(end, length));
		return value.substring(from, to);
	}

	/**
	 * Replaces each character that may not appear in an id with replacement.
	 */
	public static String replaceIdString(String value, String replacement) {
		return value.replaceAll(ID_REMOVE_PATTERN, replacement);
	}

	/**
	 * True when the directory exists afterwards, also when it existed before.
	 */
	public static boolean mkdir(String path) {
		File dir = new File(path);
		return dir.mkdirs() || dir.isDirectory();
	}

	public static void logHeapSize() {
		Runtime runtime = Runtime.getRuntime();
		Log.d(TAG, "heap max=" + runtime.maxMemory() + " total=" + runtime.totalMemory() + " free="
				+ runtime.freeMemory() + " native=" + Debug.getNativeHeapAllocatedSize());
	}

	public static boolean isLockScreen(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * The release as a number from its first two parts: "6.0.1" gives 6.0 and "15" gives 15.0.
	 */
	public static double getAndroidVersion(Context context) {
		Matcher m = Pattern.compile("^(\\d+)(\\.\\d+)?").matcher(Build.VERSION.RELEASE);
		if (!m.find()) {
			return 0;
		}
		return Double.parseDouble(m.group(1) + (m.group(2) == null ? "" : m.group(2)));
	}

	/**
	 * The activity in front of the top task. With no task known, an empty component, so that it
	 * matches no package.
	 */
	public static ComponentName getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return new ComponentName("", "");
		}
		return tasks.get(0).topActivity;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The folder where the camera and the gallery write feverPhoto.jpg and feverCrop.jpg.
	 */
	public static String getStorageDir(Context context) {
		String dir = getExternalDir(context, null);
		new File(dir).mkdirs();
		return dir;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "getPackageInfo: " + e);
			return null;
		}
	}

	private static String nonNull(String value) {
		return (value == null) ? "" : value;
	}
}
