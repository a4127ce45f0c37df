/*
 * Lets code on any thread show a toast or an alert by posting the matching runnable to the
 * activity's UI thread.
 */
package kr.co.dalraria.global.facebook;

import android.app.Activity;

public class UiMessages {
	public static void showToast(Activity activity, String message) {
		activity.runOnUiThread(new ToastRunnable(activity, message));
	}

	public static void showAlert(Activity activity, String message) {
		activity.runOnUiThread(new AlertRunnable(activity, message));
	}
}
