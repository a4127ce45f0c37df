/*
 * Chrome client for the game web view that replaces JavaScript alert and confirm with native
 * dialogs and sends file uploads to a system content chooser. Each dialog gets a listener that
 * holds the page's JsResult. File picks are started on the host activity, with the upload callback
 * kept on the everytown host.
 */
package kr.co.dalraria.global.everytown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GameChromeClient extends WebChromeClient {
	final GameWebViewDialog dialog;
	private everytown host;
	private Activity activity;
	
	GameChromeClient(GameWebViewDialog d, Activity act, everytown host_) {
		super();
		dialog = d;
		activity = act;
		host = host_; 
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult jsresult) {
		dialog.logMessage("onJsAlert:" + url + ":" + message);
		// The dialog is not cancelable, so the OK listener is the only way out and the JsResult is
		// always confirmed. Returning true keeps the WebView from showing its own dialog.
		new AlertDialog.Builder(dialog.getContext()).setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, jsresult)).setCancelable(false).create().show();
		
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
		dialog.logMessage("onJsConfirm:" + url + ":" + message);
		new AlertDialog.Builder(dialog.getContext()).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result)).setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result)).setCancelable(false).create().show();
		view.clearHistory();
		
		return true;
	}

	/**
	 * These are not overrides; older WebView versions find these overloads by signature. All three
	 * ignore the accept type and capture hint and ask only for images, with the result returning
	 * to the activity under request code 1887.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		host.fileChooserCallback = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		activity.startActivityForResult( Intent.createChooser(i,"File Chooser"), 1887 );
	} 
	
	public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
		openFileChooser(uploadMsg);
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openFileChooser(uploadMsg);
	}

}
