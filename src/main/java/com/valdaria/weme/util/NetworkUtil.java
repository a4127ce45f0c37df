/*
 * Reads device network facts from Android system services: the Wi-Fi MAC address, the active
 * network's type name, and whether that network is connected. Each static method fetches its
 * service from the given Context and logs what it finds. When a service or its info object is
 * missing, a method returns a default ("", "unknown" or false) instead of null. No state is kept
 * between calls.
 */
package com.valdaria.weme.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valdaria.weme.WmLog;

public final class NetworkUtil {
	private final static String TAG = "NetworkUtil";

	private NetworkUtil() {
	}

	/**
	 * 디바이스의 맥주소를 가져온다.
	 * 
	 * @param ctx
	 *            Context
	 * 
	 * @return String
	 */
	public static String getMacAddress(Context ctx) {
		WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A missing connection info and a missing MAC both give an empty string, so this method
		// never returns null.
		String mac = (null != wifiInfo && null != wifiInfo.getMacAddress()) ? wifiInfo.getMacAddress() : "";

		WmLog.d(TAG, "getMacAddress: " + mac);

		return mac;
	}

	/**
	 * 네트워크 타입 이름을 얻어오는 함수
	 * 
	 * @param context
	 * 
	 * @return String - Network type
	 */
	public static String getNetworkTypeName(Context context) {
		String networkTypeName = "unknown";

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connManager) {
			WmLog.e(TAG, "[getNetworkTypeName] ConnectivityManager is null");
		} else {
			// Only the active network is examined; if none is active, the result stays "unknown".
			NetworkInfo mobile = connManager.getActiveNetworkInfo();

			if (null == mobile) {
				WmLog.e(TAG, "[getNetworkTypeName] getActiveNetworkInfo is null");
			} else {
				networkTypeName = mobile.getTypeName();
				WmLog.d(TAG, "[getNetworkTypeName] networkTypeName: " + networkTypeName);
				// The name is logged before this check, so a null name shows in the log as null
				// while the caller gets "unknown".
				if (null == networkTypeName) {
					networkTypeName = "unknown";
				}
			}
		}

		return networkTypeName;
	}

	/**
	 * 네트워크 연결 상태를 확인하는 함수
	 * 
	 * @param context
	 * @return boolean Connected or Disconnected
	 */
	public static boolean isNetworkConnected(Context context) {
		WmLog.d(TAG, "isNetworkConnected()");

		boolean isConnected = false;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (null == connManager) {
			WmLog.e(TAG, "[isNetworkConnected] ConnectivityManager is null");
		} else {
			NetworkInfo mobile = connManager.getActiveNetworkInfo();

			if (null == mobile) {
				WmLog.e(TAG, "[isNetworkConnected] getActiveNetworkInfo is null");
			} else {
				// With no manager or no active network this stays false; otherwise it reflects
				// only the active network's state.
				isConnected = mobile.isConnected();
				WmLog.d(TAG, "[isNetworkConnected] ActiveNetworkInfo: " + mobile.toString());
				WmLog.d(TAG, "[isNetworkConnected] ActiveNetworkInfo: connected=" + isConnected);
			}
		}
		return isConnected;
	}
}
