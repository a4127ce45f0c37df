/*
 * Reads the pixel size of the activity's default display. Each call fills a new DisplayMetrics, so
 * nothing is cached.
 */
package com.valdaria.weme.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DisplayUtil {

    // Private constructor
    private DisplayUtil() {
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object passed in rather than returning one.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 화면 높이 (pixel)
     */
    public static int getDisplayHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * 화면 너비 (pixel)
     */
    public static int getDisplayWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }
}
