/*
 * Chooses a country code, preferring TelephonyUtil's network country over the device locale, and
 * formats the default locale as a hyphenated tag.
 */
package com.valdaria.weme.util;

import android.content.Context;
import android.text.TextUtils;

import com.valdaria.weme.WmLog;

import java.util.Locale;

public final class LocaleUtil {

    private static final String TAG = "LocaleUtil";

    // Private constructor
    private LocaleUtil() {
    }

    public static String getCountry(Context context) {
        String cCountry = TelephonyUtil.getNetworkCountryCode(context);
        // A network value of "ZZ" counts as missing, so the device locale is tried before "ZZ" is
        // returned.
        if (TextUtils.isEmpty(cCountry) || "ZZ".equalsIgnoreCase(cCountry)) {
            cCountry = DeviceUtil.getCountry();
        }
        if (TextUtils.isEmpty(cCountry)) {
            return "ZZ";
        }
        return cCountry;
    }

    public static String getLanguageCode() {
        // Locale.toString joins its parts with underscores, so en_US becomes en-US.
        String cLanguage = Locale.getDefault().toString().replaceAll("_", "-");
        WmLog.v(TAG, "getLanguageCode: " + cLanguage);
        return cLanguage;
    }
}
