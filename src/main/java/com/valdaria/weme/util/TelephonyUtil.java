/*
 * Reads carrier values from the TelephonyManager obtained through the given Context: the network
 * country code, the operator name and the line-1 phone number. The country code and operator name
 * fall back to "ZZ" and "unknown" when the manager or its value is missing, and each case is
 * logged. The phone number is returned just as the manager reports it. No state is kept between
 * calls.
 */
package com.valdaria.weme.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valdaria.weme.WmLog;

public final class TelephonyUtil {
	private final static String TAG = "TelephonyUtil";

	private TelephonyUtil() {
	}

	/**
	 * 네트워크 국가 코드를 가져오는 함수
	 * 
	 * @param context
	 * 
	 * @return String - 국가코드. 알수 없는 경우 "ZZ".
	 */
	public static String getNetworkCountryCode(Context context) {
		String countryCode = "ZZ";

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (null != telephonyManager) {
			countryCode = telephonyManager.getNetworkCountryIso();

			// TextUtils.isEmpty counts both null and "" as missing, so either one becomes "ZZ".
			if (TextUtils.isEmpty(countryCode)) {
				WmLog.e(TAG, "[getNetworkCountryCode] getNetworkCountryIso is null or blank");
				countryCode = "ZZ";
			} else {
				WmLog.d(TAG, "[getNetworkCountryCode] getNetworkCountryIso : " + countryCode);
			}
		} else {
			WmLog.e(TAG, "[getNetworkCountryCode] getNetworkCountryIso is null");
		}

		return countryCode;
	}

	/**
	 * 네트워크 사업자 이름을 가져오는 함수
	 * 
	 * @param context
	 * 
	 * @return String - 사업자명. 알수 없는 경우 "unknown".
	 */
	public static String getNetworkOperatorName(Context context) {
		String networkOperatorName = "unknown";

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (null != telephonyManager) {
			networkOperatorName = telephonyManager.getNetworkOperatorName();
			// Only null is replaced here; an empty operator name is returned as is, unlike the
			// country code, which also rejects "".
			if (null == networkOperatorName) {
				WmLog.e(TAG, "[getNetworkOperatorName] networkOperatorName is null");
				networkOperatorName = "unknown";
			}

			WmLog.d(TAG, "[getNetworkOperatorName] networkOperatorName: " + networkOperatorName);
		} else {
			networkOperatorName = "unknown";
			WmLog.d(TAG, "[getNetworkOperatorName] TelephonyManager is null");
		}

		return networkOperatorName;
	}

	/**
	 * 전화번호 가져오는 함수
	 * 
	 * @param context
	 * @return String
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The number is returned unchanged, null included, with no placeholder.
		return telephonyManager.getLine1Number();
	}
}
