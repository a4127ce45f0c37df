/*
 * Hands a string to the a method of a new c instance and returns the result, cast to d, as a Map;
 * the reverse direction hands a Map to the static f.a and returns its string. Null or empty input
 * short-circuits to null, and an org.a.a.a.d exception is logged and also yields null.
 */
package com.valdaria.weme.util;

import android.text.TextUtils;

import com.valdaria.weme.WmLog;

import java.util.Map;

import org.a.a.a.c;
import org.a.a.d;
import org.a.a.f;

@SuppressWarnings("unchecked")
public final class JSONUtil {

    private static final String TAG = "JSONUtil";

    // Private constructor
    private JSONUtil() {
    }

    public static Map<String, Object> jsonStringToMap(String cJson) {
        WmLog.d(TAG, "jsonStringToMap: " + cJson);
        Map<String, Object> curMap = null;
        if (TextUtils.isEmpty(cJson)) {
            return curMap;
        }
        try {
            c curParser = new c();
            // Only org.a.a.a.d is caught; a ClassCastException from the cast, or any other
            // exception, reaches the caller.
            curMap = (d) curParser.a(cJson);
        } catch (org.a.a.a.d e) {
            WmLog.e(TAG, "ParseException", e);
            return null;
        }
        return curMap;
    }

    /**
     * Values are not checked to be strings: the class-level unchecked suppression lets the cast
     * stand for the whole map.
     */
    public static Map<String, String> jsonStringToStringMap(String cJson) {
        WmLog.d(TAG, "jsonStringToMap: " + cJson);
        Map<String, String> curMap = null;
        if (TextUtils.isEmpty(cJson)) {
            return curMap;
        }
        try {
            c curParser = new c();
            curMap = (d) curParser.a(cJson);
        } catch (org.a.a.a.d e) {
            WmLog.e(TAG, "ParseException", e);
            return null;
        }
        return curMap;
    }

    public static String mapToJsonString(Map<String, Object> curMap) {
        WmLog.d(TAG, "mapToJsonString: " + curMap);
        String cJson = null;
        if (curMap == null) {
            return cJson;
        }
        cJson = f.a(curMap);
        return cJson;
    }

    public static String stringMapToJsonString(Map<String, String> curMap) {
        WmLog.d(TAG, "mapToJsonString: " + curMap);
        String cJson = null;
        if (curMap == null) {
            return cJson;
        }
        cJson = f.a(curMap);
        return cJson;
    }
}
