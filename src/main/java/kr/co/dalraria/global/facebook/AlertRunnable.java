/*
 * Shows the message in an AlertDialog built on the given activity. It must run on that activity's
 * UI thread, which UiMessages.showAlert arranges.
 */
package kr.co.dalraria.global.facebook;

import android.app.Activity;
import android.app.AlertDialog;

class AlertRunnable implements Runnable {

	AlertRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		(new AlertDialog.Builder(activity)).setMessage(message).show();
	}

	private final Activity activity;
	private final String message;
}
