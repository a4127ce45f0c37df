/*
 * Full-screen translucent dialog that hosts a WebView from the wemesdk_quest_dialog layout, inset
 * from the display edges by five percent on each side, and reports how it closed to a
 * WmWebViewCallback. A subclass calls show(), and onCreate then sizes and sets the content. The
 * close button, a back press at the first page, handleSuccess and handleError dismiss the dialog
 * on the UI thread before answering the callback. The dismiss listener pauses and destroys the
 * WebView and clears all WebView cookies. A user cancel is reported as a success result with the
 * domain QuestDialog.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.util.DisplayUtil;
import com.valdaria.weme.util.ResourceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class QuestDialog extends Dialog {
	protected static final String DOMAIN = "QuestDialog";
	private static final String TAG = "QuestDialog";
	
	protected final Activity activity;
	protected final WmPlatformView.WmWebViewCallback callback;
	private final View mainView;
	/**
	 * Set to null by handleDismiss after it is destroyed, so it is usable only while the dialog is
	 * showing.
	 */
	protected WebView webView;

	/**
	 * The layout must carry the WebView and close-button tags used below. isCanceledShow either
	 * wires the close button to cancellation or removes it with GONE.
	 */
	protected QuestDialog(Activity activity, boolean isCanceledShow,
			WmPlatformView.WmWebViewCallback callback) {
		super(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		this.activity = activity;
		this.callback = callback;

		mainView = ResourceUtil.getLayout(activity, "wemesdk_quest_dialog");
		webView = (WebView) mainView.findViewWithTag("wemesdk_quest_dialog_webview");

		if (isCanceledShow) {
			View closeButton = mainView
					.findViewWithTag("wemesdk_quest_dialog_topbar_close_button");
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					handlerUserCanceled();
				}
			});
		} else {
			mainView.findViewWithTag("wemesdk_quest_dialog_topbar_close_button").setVisibility(View.GONE);
		}

		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.windowAnimations = android.R.style.Animation_Dialog;

		// Every dismiss passes through this listener, so the WebView is always released when the
		// dialog closes.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {
				handleDismiss(dialog);
			}
		});
	}

	/**
	 * Clears the whole shared WebView cookie store, not only cookies from the quest page, and then
	 * syncs.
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
			// Any reflection failure is swallowed so that the destroy call below still runs.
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
	 * Dismiss and the callback run on the UI thread, so it is fine to call this from a non-UI
	 * thread.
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
	 * A cancel reaches the callback as a success result, just like a finished flow.
	 */
	protected void handlerUserCanceled() {
		handleSuccess();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and closes the dialog only at the first
		// page.
		if (webView.canGoBack() == true) {
			webView.goBack();
		} else {
			handlerUserCanceled();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The display size is read on each onCreate, so the margins follow the display size at the
		// moment the dialog is first shown.
		int height = DisplayUtil.getDisplayHeight(activity);
		int width = DisplayUtil.getDisplayWidth(activity);
		WmLog.d(TAG, "View Size : " + width + "x" + height);

		LinearLayout view = (LinearLayout) mainView
				.findViewWithTag("wemesdk_quest_dialog_view");
		// The margins are set on the existing LayoutParams of the view tagged
		// wemesdk_quest_dialog_view, which must sit in a LinearLayout. They take effect when the
		// content is laid out after setContentView.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view
				.getLayoutParams();

		// For a 1080x1920 display, marginW is 54 and marginH is 96. The int cast truncates, so a
		// width of 1079 gives 53.
		int marginW = (int) (width * 0.05);
		int marginH = (int) (height * 0.05);

		WmLog.d(TAG, "View margin : " + marginW + "x" + marginH);
		params.setMargins(marginW, marginH, (int) (width * 0.05),
				(int) (height * 0.05));

		setContentView(mainView);
	};
}
