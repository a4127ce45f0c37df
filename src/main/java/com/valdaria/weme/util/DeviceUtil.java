/*
 * Reports the default locale's country and the device model, and copies text to the system
 * clipboard on the UI thread through UiThreadManager, choosing the clipboard API by SDK level.
 */
package com.valdaria.weme.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Locale;

public final class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    // Private constructor
    private DeviceUtil() {
    }

    /**
     * Returns "ZZ" when the default locale has no country; LocaleUtil checks for the same value.
     */
    public static String getCountry() {
        String cDeviceCountry = Locale.getDefault().getCountry();
        WmLog.v(TAG, "getCountry: " + cDeviceCountry);
        if (TextUtils.isEmpty(cDeviceCountry)) {
            return "ZZ";
        }
        return cDeviceCountry;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The deprecation suppression covers the android.text ClipboardManager used on old SDK levels.
     */
    @SuppressWarnings("deprecation")
    public static void setClipboardText(final Context context, final String label, final String text) {
        UiThreadManager.runOnUiThread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                // Above API 10 the content ClipboardManager stores a labeled ClipData; older
                // devices use the text ClipboardManager, which takes only the text and drops the
                // label.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) //
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(label, text);
                    clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) //
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                }

            }
        });
    }
}
