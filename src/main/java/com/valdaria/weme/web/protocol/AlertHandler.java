/*
 * Shows a native alert for a web page request, blocks the calling thread until the user answers,
 * and returns the chosen button index. The query gives the message, a button count and labels
 * button1 to buttonN. One or two buttons become positive and negative buttons; three or more
 * become a single-choice list titled with the message. Each click listener stores its index in the
 * shared lock and releases it, which lets handleInternal continue and return.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.ui.DialogManager;
import com.valdaria.weme.util.MutexLock;

public class AlertHandler extends WebAppProtocolHandler {
    private static final String TAG = "AlertHandler";

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {
        String message = uri.getQueryParameter("message");
        // A missing or non-numeric count makes parseInt throw, and the base class's handle turns
        // that into an invalid-parameter result.
        int numOfButtons = Integer.parseInt(uri.getQueryParameter("numOfButtons"));

        WmLog.d(TAG, "message: " + message);
        WmLog.d(TAG, "numOfButtons: " + numOfButtons);

        final String[] buttonNames = new String[numOfButtons];
        // Labels are read 1-based from the query but stored 0-based, so button1 lands in index 0;
        // a missing label is stored as null.
        for (int i = 1; i <= numOfButtons; i++) {
            buttonNames[i - 1] = uri.getQueryParameter("button" + i);
            WmLog.d(TAG, "buttonName: " + buttonNames[i - 1]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        // Blocks this thread until a button is chosen
        final MutexLock lock = MutexLock.createLock();

        if (numOfButtons == 1) {
            builder.setMessage(message);
            builder.setPositiveButton(buttonNames[0], new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    WmLog.d(TAG, "onClick: " + which);
                    lock.setData("SELECTED_BUTTON_INDEX", "0");
                    lock.unlock();
                    dialog.dismiss();
                }
            });
        } else if (numOfButtons == 2) {
            builder.setMessage(message);
            builder.setPositiveButton(buttonNames[0], new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	WmLog.d(TAG, "onClick: " + which);
                	lock.setData("SELECTED_BUTTON_INDEX", "0");
                    lock.unlock();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(buttonNames[1], new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    WmLog.d(TAG, "onClick: " + which);
                    lock.setData("SELECTED_BUTTON_INDEX", "1");
                    lock.unlock();
                    dialog.dismiss();
                }
            });
        } else if (numOfButtons >= 3) {
            builder.setTitle(message);
            // With -1 no item is preselected, so the first tap is the answer; which is the list
            // position, so tapping the third label stores "2".
            builder.setSingleChoiceItems(buttonNames, -1,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            WmLog.d(TAG, "onClick: " + which);
                            lock.setData("SELECTED_BUTTON_INDEX", Integer.toString(which));
                            lock.unlock();
                            dialog.dismiss();
                        }
                    });
        }
        // Only a zero-button dialog can be cancelled. It has no click listener, so cancelling is
        // its only way to release the lock, and no index is stored in that case.
        builder.setCancelable(numOfButtons < 1);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                WmLog.d(TAG, "onCancel");
                lock.unlock();
            }
        });

        DialogManager.showAlertDialog(builder);

        lock.lock();

        // The index comes back as a String; for example, "1" for the second of two buttons. The
        // base handle appends it unquoted, so the callback receives it as a number.
        String selectedIndex = (String) lock.getData("SELECTED_BUTTON_INDEX");

        return new ResponseData(WmError.getSuccessResult(DOMAIN), selectedIndex);
    }

}
