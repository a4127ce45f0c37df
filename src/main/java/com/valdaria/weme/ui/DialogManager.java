/*
 * Tracks one alert dialog and one progress dialog in static fields guarded by a shared lock, and
 * does dialog work through UiThreadManager.runOnUiThread. Alert helpers close every tracked dialog
 * before building a new one, fill in default OK/Cancel labels and a dismissing listener, then show
 * the dialog on the UI thread. Progress requests are reference-counted: each show posts a
 * ShowProgressDialogRunnable that raises progressDialogCount, and each closeProgressDialog lowers
 * it until the last call dismisses the dialog. A close-all request flag lets a close that arrives
 * before a pending show cancel that show.
 */
package com.valdaria.weme.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 다이얼로그를 생성 / 관리한다.
 */
// 다이얼로그가 한꺼번에 하나만 보이도록 한다.
public class DialogManager {
	private static final long PROGRESS_TIMER_DELAY_TIME = 5 * 1000;
	
	private static final String TAG = "DialogManager";
	
	/**
	 * Single monitor for all static dialog fields here and in ShowProgressDialogRunnable; Java
	 * monitors are reentrant, so methods that already hold it can call closeAllProgressDialog.
	 */
	final static Object lock = new Object[0];
	
	/**
	 * Fallback button listener used when a caller passes no listener; it only dismisses the
	 * clicked dialog, swallowing any exception.
	 */
	static class DummyListener implements OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			synchronized (lock) {
				try {
					dialog.dismiss();
				} catch (Exception e) {}
			}
		}
	}
	
	static AlertDialog mAlertDialog;
	static ProgressDialog mProgressDialog;
	private static final OnClickListener dummyListener = new DummyListener();
	
	static Timer progressTimer = null;
	/**
	 * Number of outstanding progress show requests; reset to 0 by closeAllProgressDialog.
	 */
	static int progressDialogCount = 0;
	
	private DialogManager () {
		
	}
	

	/**
	 * Runs on the UI thread; the reference is nulled even when the dialog was already hidden, so a
	 * later isShowing check sees no alert.
	 */
	public static void closeAlertDialog() {
		UiThreadManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					WmLog.v(TAG, "closeAlertDialog() START");
					
					if (mAlertDialog != null && mAlertDialog.isShowing()) {
						WmLog.v(TAG, "closeAlertDialog() : close alser dialog");
						try{
							mAlertDialog.dismiss();
						} catch (Exception e) {}
					}
					
					mAlertDialog = null;
					WmLog.v(TAG, "closeAlertDialog() END");
				}
			}
		});
	}

	/**
	 * Set by a close-all and cleared by the next show request, or consumed by a pending
	 * ShowProgressDialogRunnable, which then skips showing.
	 */
	static boolean allProgressDialogCloseRequest = false;
	public static void closeAllProgressDialog () {
		synchronized (lock) {
			allProgressDialogCloseRequest = true;
			WmLog.v(TAG, "closeAllProgressDialog() START: "+progressDialogCount);
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				WmLog.v(TAG, "closeAllProgressDialog() : close progress dialog");
				
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {}
			}
			// Dropping the count and the timer together means the next show starts again from a
			// count of 1.
			mProgressDialog = null;
			progressDialogCount = 0;
			if ( progressTimer != null ) {
				progressTimer.cancel();
				progressTimer = null;
			}
			WmLog.v(TAG, "closeAllProgressDialog() END: "+progressDialogCount);
		}
	}

	/**
	 * Progress dialogs are closed synchronously here, while the alert close is posted to the UI
	 * thread.
	 */
	public static void closeDialog() {
		closeAllProgressDialog();
		closeAlertDialog();
	}

	public static void closeProgressDialog() {
		UiThreadManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized( lock ) {
					WmLog.v(TAG, "closeProgressDialog() START: "+progressDialogCount);
					// Example: after two shows the count is 2; the first close lowers it to 1, and
					// the second reaches the else branch, dismisses the dialog and resets the
					// count to 0. A close with the count already at 0 also lands there.
					if(progressDialogCount > 1) {
						progressDialogCount--;
					} else {
						closeAllProgressDialog();
					}
					WmLog.v(TAG, "closeProgressDialog() END: "+progressDialogCount);
				}
			}
		});
	}

	/**
	 * Shows a caller-built dialog as the tracked alert without taking the lock or closing other
	 * dialogs; a failing show is ignored and leaves mAlertDialog unchanged.
	 */
	public static void showAlertDialog(final AlertDialog.Builder builder) {
		UiThreadManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WmLog.v(TAG, "showAlertDialog()");
				try{
					mAlertDialog = builder.show();
				} catch (Exception e) {}
				WmLog.v(TAG, "showAlertDialog() END");
			}
		});
	}

	public static void showAlertDialogWithOkButton(final Activity activity, 
			String message, final OnClickListener okListener) {
		showAlertDialogWithOkButton(activity, null, message, null, okListener);
	}

	public static void showAlertDialogWithOkButton(final Activity activity, 
			String title, String message, final OnClickListener okListener) {
		showAlertDialogWithOkButton(activity, title, message, null, okListener);
	}

	public static void showAlertDialogWithOkButton(final Activity activity, 
			String title, String message, String okStr, 
			final OnClickListener okListener) {

		synchronized (lock) {
			WmLog.v(TAG, "showAlertDialogWithOkButton()");
			// Clears any progress and alert dialog first so the new alert replaces them.
			closeDialog();

			if ( activity != null ) {
				final Builder builder = new AlertDialog.Builder(activity);

				if ( title != null )
					builder.setTitle(title);
				builder.setMessage(message);	

				OnClickListener okListener2 = okListener != null 
						? okListener : dummyListener;

				if ( okStr == null )
					okStr = ResourceUtil.getString(activity, android.R.string.ok);

				builder.setPositiveButton(okStr, okListener2);
				
				// Not cancelable, so the back key cannot dismiss it and only the OK button closes
				// it.
				builder.setCancelable(false);
				
				UiThreadManager.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							try{
								mAlertDialog = builder.show();
							} catch (Exception e) {}							
						}
					}
				});
			}
		}
	}

	public static void showAlertDialogWithOkCancelButton(final Activity activity, 
			String message, OnClickListener okListener, OnClickListener cancelListener) {
		showAlertDialogWithOkCancelButton(activity, null, 
				message, null, okListener, 
				null, cancelListener, 
				null);
	}

	public static void showAlertDialogWithOkCancelButton(final Activity activity, 
			String message, OnClickListener okListener, OnClickListener cancelListener, 
			JsResult jsResult) {
		showAlertDialogWithOkCancelButton(activity, null, 
				message, null, okListener, 
				null, cancelListener, 
				jsResult);
	}

	public static void showAlertDialogWithOkCancelButton(final Activity activity, 
			String title, String message, OnClickListener okListener, 
			OnClickListener cancelListener) {
		showAlertDialogWithOkCancelButton(activity, title, 
				message, null, okListener, 
				null, cancelListener, 
				null);
	}

	public static void showAlertDialogWithOkCancelButton(final Activity activity, 
			String message, String okStr, OnClickListener okListener, 
			String cancelStr, OnClickListener cancelListener) {
		showAlertDialogWithOkCancelButton(activity, null, 
				message, okStr, okListener, 
				cancelStr, cancelListener, 
				null);
	}

	/**
	 * Full form behind the other overloads, which pass null for any title, label or JsResult they
	 * lack.
	 */
	public static void showAlertDialogWithOkCancelButton(final Activity activity, 
			String title, String message, String okStr, 
			OnClickListener okListener, String cancelStr, 
			OnClickListener cancelListener, JsResult jsResult) {
		synchronized (lock) {
			WmLog.v(TAG, "showAlertDialogWithOkCancelButton()");
			closeDialog();

			if ( activity != null ) {
				final Builder builder = new AlertDialog.Builder(activity);

				// 취소 버튼 문구를 지정하지 않은 경우에만 취소로 창을 닫을 수 있도록 한다.
				if ( cancelStr == null ) {
					builder.setCancelable(true);
				} else {
					builder.setCancelable(false);
				}

				if ( title != null )
					builder.setTitle(title);
				builder.setMessage(message);

				// Null listeners fall back to dummyListener so both buttons still dismiss the
				// dialog.
				OnClickListener okListener2 = okListener != null 
						? okListener : dummyListener;

				OnClickListener cancelListener2 = cancelListener != null 
						? cancelListener : dummyListener;

				if ( okStr == null )
					okStr = ResourceUtil.getString(activity, android.R.string.ok);

				if ( cancelStr == null )
					cancelStr = ResourceUtil.getString(activity, android.R.string.cancel);

				builder.setPositiveButton(okStr, okListener2);
				builder.setNegativeButton(cancelStr, cancelListener2);
				
				// [jsResult사용시 추가코드] 취소버튼 이외로 경고창이 종료될 경우 cancel()을 호출해 추가코드가 실행되게 함
                builder.setOnCancelListener(new JsResultCancelListener(jsResult));
				
				UiThreadManager.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							try {
								mAlertDialog = builder.show();
							} catch (Exception e) {}
						}
					}
				});
			}
		}
	}

	public static void showProgressDialog(final Activity activity, 
			String title, String message) {
		showProgressDialog(activity, title, message, true);
	}

	public static void showProgressDialog(final Activity activity, 
			String title, String message, boolean cancelable) {
		showProgressDialog(activity, title, message, cancelable, 0);
	}

	public static void showProgressDialog(final Activity activity, 
			String title, String message, boolean cancelable, long leftLoadingTime) {
		synchronized( lock ) {
			// Clearing the flag here means a close-all issued before this call does not suppress
			// the show posted below; one issued after it, before the runnable runs, does.
			allProgressDialogCloseRequest = false;
			
			UiThreadManager.runOnUiThread(new ShowProgressDialogRunnable(activity, 
					title, message, cancelable) );
		}
	}

	static class ProgressTimerTask extends TimerTask {

		private ProgressTimerTask() {}

		@Override
		public void run() {
			synchronized(lock) {
				WmLog.d(TAG, "ProgressTimerTask.run(): "+progressDialogCount);
				// Cleared first so closeAllProgressDialog does not cancel the timer that is
				// running this task.
				progressTimer = null;
				closeAllProgressDialog();
			}
		}
	}
}
