/*
 * Posts runnables to the main thread with the same wrapping as ThreadPoolManager: assertion
 * failures propagate, and any other throwable is logged.
 */
package com.valdaria.weme.common;

import android.os.Handler;
import android.os.Looper;

import com.valdaria.weme.WmLog;

import junit.framework.AssertionFailedError;

public final class UiThreadManager {

	private static final String TAG = "UiThreadManager";
	
	private static final Handler handler = new Handler(Looper.getMainLooper());
	
	private UiThreadManager() {
	}
	
	public static void runOnUiThread(final Runnable runnable) {
		// post always queues, so a call made on the main thread runs the task later, not inline.
		handler.post(new Runnable() {
			public void run() {
				try {
					runnable.run();
				} catch (AssertionFailedError e) {
					throw e;
				} catch (OutOfMemoryError e) {
					WmLog.e(TAG, "OutOfMemoryError", e);
				} catch (Throwable e) {
					WmLog.e(TAG, e.toString(), e);
				}
			}
		});
	}

}
