/*
 * Full-screen translucent dialog that hosts a WebView inflated from the wemesdk_dialog layout and
 * reports how it closed to a WmWebViewCallback. A subclass builds it and calls show(), and Dialog
 * then runs onCreate, which sets the inflated view as content. The close button, a back press with
 * no WebView history, handleSuccess and handleError all dismiss the dialog on the UI thread and
 * then answer the callback. The dismiss listener then pauses and destroys the WebView and clears
 * cookies. A user cancel is reported as a success result.
 */
package com.valdaria.weme.platformview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.util.ResourceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class PlatformDialog extends Dialog {
	/**
	 * Domain string put into every result sent to the callback, for success and for error alike.
	 */
	protected static final String DOMAIN = "PlatformViewDialog";
	private static final String TAG = "PlatformDialog";

	protected final Activity activity;
	protected final WmPlatformView.WmWebViewCallback callback;
	private final View mainView;
	/**
	 * Not final because handleDismiss sets it to null after destroying it, so it must not be
	 * touched once the dialog has been dismissed.
	 */
	protected WebView webView;

	/**
	 * Inflates the layout and finds the WebView and the close button by view tag, so the layout
	 * must carry both tags. isCanceledShow decides whether the close button is wired to
	 * cancellation or hidden with GONE, which takes it out of the layout entirely.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected PlatformDialog(Activity activity, boolean isCanceledShow,
			WmPlatformView.WmWebViewCallback callback) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		this.activity = activity;
		this.callback = callback;

		mainView = ResourceUtil.getLayout(activity, "wemesdk_dialog");
		webView = (WebView) mainView.findViewWithTag("wemesdk_dialog_webview");

		if (isCanceledShow) {
			View closeButton = mainView
					.findViewWithTag("wemesdk_dialog_topbar_close_button");
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					handlerUserCanceled();
				}
			});
		} else {
			mainView.findViewWithTag("wemesdk_dialog_topbar_close_button")
					.setVisibility(View.GONE);
		}

		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Gives this full-screen themed window the standard dialog enter and exit animation.
		wlp.windowAnimations = android.R.style.Animation_Dialog;

		// Cleanup lives in the dismiss listener, so every dismiss, including those from
		// handleSuccess and handleError, releases the WebView.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {
				handleDismiss(dialog);
			}
		});
	}

	/**
	 * Clears every cookie in the app's shared WebView cookie store, not only the ones this dialog
	 * set, so the next dialog starts with no session. sync pushes the change through
	 * CookieSyncManager.
	 */
	private void removeAllCookie() {
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(activity);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieSyncManager.sync();
	}

	protected void handleDismiss(DialogInterface dialog) {
		// Pause the WebView through reflection before destroying it.
		try {
			Class<?> clazz = Class.forName("android.webkit.WebView");
			// All four reflection exceptions are swallowed so that destroy below still runs when
			// the pause call cannot be made.
			Method method = clazz.getMethod("onPause", (Class[]) null);
			method.invoke(webView, (Object[]) null);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
		webView.destroy();
		webView = null;

		removeAllCookie();
	}

	/**
	 * Posted to the UI thread because dismiss and the callback touch views, while the caller may
	 * be on another thread. The result carries DOMAIN, the given code and the message.
	 */
	protected void handleError(final int errorCode, final String errorMessage) {
		WmLog.d(TAG, "handleError " + errorMessage);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss();

				if (callback != null) {
					callback.onResponse(WmError.getResult(DOMAIN, errorCode,
							errorMessage));
				}
			}
		});
	}

	/**
	 * Same UI-thread path as handleError, but the callback gets a plain success result for DOMAIN.
	 */
	protected void handleSuccess() {
		WmLog.d(TAG, "handleSuccess ");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss();

				if (callback != null) {
					callback.onResponse(WmError.getSuccessResult(DOMAIN));
				}
			}
		});
	}

	/**
	 * Cancelling is reported through handleSuccess, so a caller cannot tell a cancel from a
	 * finished flow by the result alone.
	 */
	protected void handlerUserCanceled() {
		handleSuccess();
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history, and closes the dialog only when there is no page
		// left to go back to.
		if (webView.canGoBack() == true) {
			webView.goBack();
		} else {
			handlerUserCanceled();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Content is set here and not in the constructor, because Dialog runs onCreate on the
		// first show().
		setContentView(mainView);
	};
}
