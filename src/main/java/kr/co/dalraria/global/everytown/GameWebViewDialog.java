/*
 * Full-screen dialog that hosts a WebView for a given URL, with a close button. onCreate builds
 * the page, wires PageLoadWebViewClient and GameChromeClient to this dialog, and clears the shared
 * everytown.webViewCloseRequested flag; the close button and the back key set it again. JavaScript
 * is on, while saving form data and passwords is off.
 */
package kr.co.dalraria.global.everytown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;

import kr.co.dalraria.global.util.LanguageTable;

@SuppressLint("SetJavaScriptEnabled")
public class GameWebViewDialog extends Dialog{
	private final String logTag = "GameWebViewDialog";
	
	private String url;
	private Activity activity;
	private WebView webView;
	private everytown host;
	
	/**
	 * Private and only ever set to false here, so the back key never navigates the page history.
	 */
	private boolean goBackEnabled;
	private Button closeButton;
	ProgressDialog progressDialog;
	
	GameWebViewDialog(Activity activity_, String url_, String loadMode,everytown host_) {
		super(activity_, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		activity = activity_;
		url = url_;
		goBackEnabled = false;
		host = host_;
	}
	
	/**
	 * True when any installed package name fully matches the regex, because String.matches needs
	 * the whole name to match; e.g. the pattern a\\.b\\..* matches a.b.c but not x.a.b.c.
	 */
	static boolean isPackageInstalled(Context context, String packagePattern) {
		for(ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(0))
			if(applicationInfo.packageName.matches(packagePattern))
				return true;
		return false;
	}
	
	// Logging hook; does nothing.
	final void logMessage(String message) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on each show, so a close from an earlier showing is not read as one for this page.
		everytown.webViewCloseRequested = false;
		
		getWindow().setBackgroundDrawable( activity.getResources().getDrawable(R.drawable.screen_hide_bg));
		
		setContentView(R.layout.game_weme_platform);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		progressDialog = ProgressDialog.show(getContext(), null, LanguageTable.getInstance().getString2("webview_loading"));
		progressDialog.dismiss();
		
		webView = (WebView)findViewById(R.id.game_weme_platform_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.setWebViewClient(new PageLoadWebViewClient(this));
		webView.setWebChromeClient(new GameChromeClient(this, activity,host));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		
		webView.loadUrl(url);
		
		closeButton = (Button)findViewById(R.id.game_webview_close);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Set before the check, so even a back press handled by the page counts as a close
			// request; otherwise the default Dialog handling takes the key.
			everytown.webViewCloseRequested = true;
			if (webView.canGoBack() && goBackEnabled) {
				webView.goBack();
				
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
