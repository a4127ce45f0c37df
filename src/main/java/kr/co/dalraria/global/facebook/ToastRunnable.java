/*
 * Shows a short toast with the message using the application context. It must run on the UI
 * thread, which UiMessages.showToast arranges.
 */
package kr.co.dalraria.global.facebook;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {

	ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		Toast.makeText(activity.getApplicationContext(), message, 0).show();
	}

	private final Activity activity;
	private final String message;
}
