package com.valdaria.weme;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.valdaria.weme.util.AppUtil;
import com.valdaria.weme.util.NetworkUtil;
import com.valdaria.weme.util.PreferenceUtil;
import com.valdaria.weme.util.VersionUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * <h3>시스템</h3>
 *
 * <pre>
 * 디바이스 키, Android ID, MAC 주소, OS 버전 등 시스템 정보를 조회한다.
 * </pre>
 */
public final class WmSystem {
	private static final String PREF_NAME = "WmSystem";
	private static final String TAG = "WmSystem";

	private WmSystem() {
	}

	public static String generateDeviceKey(String rawDeviceKey, int length) {
		String deviceKey = "";
		try {
			if (TextUtils.isEmpty(rawDeviceKey)) {
				WmLog.e(TAG, "rawDeviceKey is empty");
			}

			else {
				// SHA-1 gives 20 bytes, which is at most 40 hex digits. BigInteger drops leading
				// zero digits, so the result can be shorter than 40.
				byte[] thedigest = MessageDigest.getInstance("SHA-1").digest(rawDeviceKey.getBytes("UTF-8"));

				BigInteger bi = new BigInteger(1, thedigest);
				deviceKey = bi.toString(16).toLowerCase();

				// prepend zeros if necessary to reach the requested length
				if (deviceKey.length() < length) {
					// Pads on the left up to length. For example, 38 hex digits with length 40
					// gives format "%02d%s", which puts "00" in front. A key already at or above
					// length is left as is.
					deviceKey = String.format("%0" + (length - deviceKey.length()) + "d%s", 0, deviceKey);
				}
				WmLog.d(TAG, "getDeviceKey: " + deviceKey);
			}
		} catch (Exception e) {
			WmLog.e(TAG, "Failed to generate device key", e);
			// Any failure, like an empty input, yields "" instead of throwing.
			deviceKey = "";
		}
		return deviceKey;
	}

	public static String generateUUID(Context context) {
		// check for existing UUID
		String uuid = PreferenceUtil.getString(context, PREF_NAME, "UUID");

		// The UUID is created once and stored, so later calls return the same value until app data
		// is cleared.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();

			PreferenceUtil.setString(context, PREF_NAME, "UUID", uuid);
		}

		WmLog.d(TAG, "generateUUID: " + uuid);
		return uuid;
	}

	/**
	 * Android Id 조회 Android ID를 얻는다
	 * 
	 * @param context
	 * @return Android ID
	 */
	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		WmLog.d(TAG, "getAndroidId: " + androidId);
		return androidId;
	}

	/**
	 * 플레이어 디바이스 키 조회 앱을 실행하고 있는 플레이어의 디바이스 키를 얻는다
	 * 
	 * @param context
	 * @return 플레이어 디바이스 키
	 */
	public static String getDeviceKey(Context context) {
		// get Android Id
		String androidId = getAndroidId(context);

		WmLog.d(TAG, "getNewDeviceKey");
		WmLog.d(TAG, "androidId: " + androidId);

		// A null or empty ID turns into "", and generateDeviceKey then returns "".
		if (TextUtils.isEmpty(androidId)) {
			WmLog.e(TAG, "Failed to get Android Id in getAndroidId");
			androidId = "";
		}

		String deviceKey = generateDeviceKey(androidId, 40);
		return deviceKey;
	}

	public static String getMacAddress(Context context) {
		String macAddress;
		// check for stored mac address
		macAddress = PreferenceUtil.getString(context, PREF_NAME, "MAC_ADDRESS");

		// Only a non-empty address is cached, so a failed lookup is tried again on the next call.
		if (macAddress == null) {
			// get the mac address
			macAddress = NetworkUtil.getMacAddress(context);

			if (!TextUtils.isEmpty(macAddress)) {
				PreferenceUtil.setString(context, PREF_NAME, "MAC_ADDRESS", macAddress);
			}
		}

		WmLog.d(TAG, "getMacAddress: " + macAddress);
		return macAddress;
	}

	/**
	 * MAC 주소 조회
	 * <p>
	 * 최대 5번의 재시도 과정에서 Wi-Fi 설정을 자동으로 켜고 끔.
	 * 
	 * @return MAC 주소
	 */
	public static String getMacAddressWithRetry(Context context) {
		// get wifi service to control wifi settings
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean serialOn = false;
		int retry = 1;

		try {
			// Up to 5 attempts with a 100 ms sleep after each failure, so the caller can block for
			// about half a second. Do not call this on the UI thread.
			while (retry <= 5) {
				String ret = getMacAddress(context);

				if (TextUtils.isEmpty(ret)) {
					// turn on wifi if disabled
					if (!wifiManager.isWifiEnabled()) {
						// WIFI is off, so we need to turn it on to pull the MAC address
						wifiManager.setWifiEnabled(true);
						// Records that Wi-Fi was switched on here, so that finally turns it off
						// again only in that case, even if an exception is thrown.
						serialOn = true;
					}
					try {
						// wait briefly before trying again
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}

					++retry;
					continue;
				}

				return ret;
			}
		} finally {
			// turn it back off if we turned it on

			if (serialOn == true) {
				wifiManager.setWifiEnabled(false);
			}
		}

		// Reached only after all 5 attempts returned an empty address.
		return "";
	}

	/**
	 * 맥 디바이스 키 조회 앱을 실행하고 있는 플레이어의 맥 디바이스 키를 얻는다
	 * 
	 * @param context
	 * @return 맥 디바이스 키
	 */
	public static String getMacDeviceKey(Context context) {
		// get mac address
		String macAddress = getMacAddressWithRetry(context);

		WmLog.d(TAG, "getMacDeviceKey");
		WmLog.d(TAG, "macAddress: " + macAddress);

		if (TextUtils.isEmpty(macAddress)) {
			WmLog.e(TAG, "Failed to get Mac Address in getDeviceKey");
			macAddress = "";
		}

		// get Android Id
		String androidId = getAndroidId(context);

		WmLog.d(TAG, "androidId: " + androidId);

		if (TextUtils.isEmpty(androidId)) {
			WmLog.e(TAG, "Failed to get Android Id in getAndroidId");
			androidId = "";
		}

		// generate device key
		String deviceKey = generateDeviceKey(macAddress + androidId, 40);

		return deviceKey;
	}

	/**
	 * OS 메이저 버전 조회 OS 메이저 버전을 얻는다.
	 * 
	 * @return OS 메이저 버전번호
	 */
	public static String getOSMajorVersion() {
		return VersionUtil.getOSMajorVersion();
	}

	/**
	 * OS 버전 조회 OS 버전을 얻는다.
	 * 
	 * @return OS 버전번호
	 */
	public static String getOSVersion() {
		String osVersion = VersionUtil.getOSVersion();

		WmLog.d(TAG, "getOSVersion: " + osVersion);
		return osVersion;
	}
	
	/**
	 * 앱 포그라운드 체크 여부 확인 인터페이스
	 * 
	 * @param context
	 * @return 포그라운드 여부 리턴
	 */
	public static boolean isAppForeground(Context context) {
		boolean isForeground = AppUtil.isAppForeground(context);
		WmLog.d(TAG, "isAppForeground: "+ isForeground);
		return isForeground;
	}	

}
