/*
 * OK button handler for a JavaScript confirm dialog; confirming the JsResult makes the page's
 * confirm() call return true.
 */
package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final GameChromeClient chromeClient;
	private final JsResult result;
	
	JsConfirmOkListener(GameChromeClient e, JsResult jsresult ) {
		chromeClient = e;
		result = jsresult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
