/*
 * Shows a progress dialog on the UI thread for DialogManager, working on its static fields under
 * DialogManager.lock. A pending close-all request cancels this show and is consumed; otherwise the
 * request count rises, and a new dialog is built only when no alert is showing and no progress
 * dialog is already up.
 */
package com.valdaria.weme.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.valdaria.weme.WmLog;

final class ShowProgressDialogRunnable implements Runnable {
	final Activity activity;
	final String title;
	final String message;
	final boolean cancelable;
	
	ShowProgressDialogRunnable(final Activity a, 
			final String t, final String m, final boolean c) {
		activity = a;
		title = t;
		message = m;
		cancelable = c;
	}
	
	@Override
	public void run() {
		synchronized( DialogManager.lock ) {
			WmLog.v("DialogManager", "showProgressDialog() START: "+DialogManager.progressDialogCount);
			if(DialogManager.allProgressDialogCloseRequest == true) {
				DialogManager.allProgressDialogCloseRequest = false;
			} else {
				// Counted even when no dialog ends up shown, so each show still needs a matching
				// closeProgressDialog.
				DialogManager.progressDialogCount++;
				boolean alertShowing = (DialogManager.mAlertDialog != null) && DialogManager.mAlertDialog.isShowing();

				if (alertShowing) {

				} else {
					if ( DialogManager.progressTimer != null) {
						DialogManager.progressTimer.cancel();
					}

					// A second show while one is visible only raises the count, keeping a single
					// dialog on screen.
					if((DialogManager.mProgressDialog == null || !DialogManager.mProgressDialog.isShowing()) 
							&& activity != null	) {

						DialogManager.mProgressDialog = 
								new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);

						if ( title != null )
							DialogManager.mProgressDialog.setTitle(title);

						if ( message != null )
							DialogManager.mProgressDialog.setMessage(message);

						DialogManager.mProgressDialog.setCancelable(cancelable);

						try{
							DialogManager.mProgressDialog.show();
						} catch (Exception  e) {}

					}
				}
				WmLog.v("DialogManager", "showProgressDialog() END: "+DialogManager.progressDialogCount);
			}
		}
	}
}
