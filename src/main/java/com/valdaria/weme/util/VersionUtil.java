/*
 * Gives the Android release string and its leading part before the first dot.
 */
package com.valdaria.weme.util;

import android.os.Build;

public final class VersionUtil {

    // Private constructor
    private VersionUtil() {
    }

    /**
     * OS 버전, 예: "4.4.2"
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * OS 메이저 버전, 예: "4.4.2" → "4"
     */
    public static String getOSMajorVersion() {
        String version = getOSVersion();
        // A null release gives null, before indexOf could throw.
        if (version == null) {
            return null;
        }
        int index = version.indexOf('.');
        // With no dot, as in "10", index is -1 and the whole string is returned.
        return index < 0 ? version : version.substring(0, index);
    }
}
