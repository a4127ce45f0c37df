/*
 * Parses strings into Dates against a SimpleDateFormat pattern, with a 14-character year-to-second
 * pattern as a shortcut, and formats the current time.
 */
package com.valdaria.weme.util;

import android.text.TextUtils;

import com.valdaria.weme.WmLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    public static String TAG               = "DateUtils";

    private static final String FORMAT_YMD = "yyyyMMddHHmmss";

    // Private constructor
    private DateUtil() {
    }

    public static Date convertString14ToDate(String cDate) {
        WmLog.d(TAG, "convertString14ToDate: " + cDate);
        return convertStringToDate(cDate, FORMAT_YMD);
    }

    /**
     * Empty input, or a length different from the pattern's, returns null without parsing, e.g. 13
     * characters against yyyyMMddHHmmss; a parse failure is logged and also gives null.
     */
    public static Date convertStringToDate(String cDate, String cFormat) {
        WmLog.d(TAG, "convertStringToDate: " + cDate + " : " + cFormat);
        Date curDate = null;
        if (TextUtils.isEmpty(cDate) || TextUtils.isEmpty(cFormat) || cDate.length() != cFormat.length()) {
            return curDate;
        }
        // A new formatter per call, using the default locale and time zone, so no SimpleDateFormat
        // instance is shared across threads.
        SimpleDateFormat df = new SimpleDateFormat(cFormat);
        try {
            curDate = df.parse(cDate);
        } catch (ParseException e) {
            WmLog.e(TAG, "convertString14ToDate", e);
        }
        return curDate;
    }

    public static String currentDateToString(String cFormat) {
        SimpleDateFormat df = new SimpleDateFormat(cFormat);
        return df.format(new Date());
    }
}
