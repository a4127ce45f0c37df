/*
 * Holds process-wide SDK state: the application Context and the SDK version string. initialize
 * stores the context and throws IllegalStateException when the API level is below 8 or any of four
 * network permissions is missing. It then reads the version from an optional XML resource, so
 * getContext returns null until initialize has run.
 */
package com.valdaria.weme.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.util.AndroidManifestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class SdkManager {

	private static final String TAG = "SdkManager";
	private static final String OS_NAME = "android";
	private static final String DEFAULT_SDK_VERSION = "1.1.9";
	
	private static Context context;
	/**
	 * Keeps the default when the resource is absent or names no wemeSDK component.
	 */
	private static String sdkVersion = DEFAULT_SDK_VERSION;
	
	private SdkManager() {
	}
	
	private static void checkAndroidVersion() {
		WmLog.d(TAG, "checkAndroidVersion: " + 8);
		if (Build.VERSION.SDK_INT < 8) {
			throw new IllegalStateException("Minimum SDK version: " + 8);
		}
	}
	
	private static void checkPermissions(Context context) {
		WmLog.d(TAG, "checkPermissions");
		List<String> permissions = new ArrayList<String>();
		permissions.add("android.permission.INTERNET");
		permissions.add("android.permission.ACCESS_WIFI_STATE");
		permissions.add("android.permission.CHANGE_WIFI_STATE");
		permissions.add("android.permission.ACCESS_NETWORK_STATE");
		
		if (!AndroidManifestUtil.checkPermissions(context, permissions)) {
			throw new IllegalStateException("Check Permission: " + permissions);
		}
	}
	
	public static Context getContext() {
		return context;
	}
	
	public static String getOSName() {
		return OS_NAME;
	}
	
	public static String getSdkVersion() {
		return sdkVersion;
	}
	
	/**
	 * The context is assigned before the checks, so isInitialized returns true even if a check
	 * then throws. It must also be set before loadSdkVersionFile, which reads it.
	 */
	public static void initialize(Context ctx) {
		context = ctx;
		checkAndroidVersion();
		checkPermissions(ctx);
		loadSdkVersionFile();
		WmLog.i(TAG, "SDK Version: " + getSdkVersion());
	}
	
	public static boolean isInitialized() {
		return context != null;
	}
	
	/**
	 * Looks up an xml resource named weme_sdk_version in the app package, and an identifier of 0
	 * leaves the version unchanged. Each component tag whose name attribute is wemeSDK, in any
	 * case, overwrites the version, so the last match wins and a missing version attribute sets
	 * null. Parse errors are logged and keep whatever was set so far.
	 */
	private static void loadSdkVersionFile() {
		Resources resources = context.getResources();
		int resXmlId = resources.getIdentifier("weme_sdk_version", "xml", context.getPackageName());
		XmlResourceParser parser;
		if (resXmlId != 0) {
			parser = resources.getXml(resXmlId);
		} else {
			return;
		}

		try {
			int eventType = parser.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG && parser.getName().equalsIgnoreCase("component")) {
					String name = parser.getAttributeValue(null, "name");
					String version = parser.getAttributeValue(null, "version");
					WmLog.d(TAG, "Version name=" + name + ", version=" + version);
					
					if ("wemeSDK".equalsIgnoreCase(name)) {
						sdkVersion = version;
					}
				}
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			WmLog.e(TAG, e.toString(), e);
		} catch (IOException e) {
			WmLog.e(TAG, e.toString(), e);
		} catch (Exception e) {
			WmLog.e(TAG, e.toString(), e);
		} finally {
			if (parser != null) {
				parser.close();
			}
		}

	}

}
