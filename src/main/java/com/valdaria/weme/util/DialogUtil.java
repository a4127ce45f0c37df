/*
 * Shows an AlertDialog on the UI thread and blocks the calling thread until that dialog is
 * dismissed, using a one-count latch that the dismiss listener releases.
 */
package com.valdaria.weme.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.UiThreadManager;

import java.util.concurrent.CountDownLatch;

public final class DialogUtil {

    private static final String TAG = "DialogUtil";

    // Private constructor
    private DialogUtil() {
    }

    /**
     * Calling this on the UI thread would block the thread that must dismiss the dialog, so the
     * wait would never end.
     */
    public static void showAlertDialog(final AlertDialog.Builder builder) {
        final CountDownLatch latch = new CountDownLatch(1);
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        latch.countDown();
                    }
                });
                dialog.show();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            WmLog.e(TAG, e.toString(), e);
            Thread.currentThread().interrupt();
        }
    }
}
