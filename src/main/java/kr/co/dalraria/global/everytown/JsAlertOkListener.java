/*
 * Resolves a JavaScript alert when its native OK button is tapped, confirming the JsResult so the
 * page's script can continue.
 */
package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
	final GameChromeClient chromeClient;
	private final JsResult result;
	
	JsAlertOkListener(GameChromeClient e, JsResult jsresult) {
		chromeClient = e;
		result = jsresult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
	
}
