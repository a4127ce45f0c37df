/*
 * Handles a dialog cancelled without a button: with no JsResult it closes every managed dialog,
 * otherwise it cancels that JsResult.
 */
package com.valdaria.weme.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.webkit.JsResult;

final class JsResultCancelListener implements OnCancelListener {
	final JsResult result;
	
	JsResultCancelListener(final JsResult r) {
		result = r;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(result == null) {
			// [jsResult사용하지 않을때]
			DialogManager.closeDialog();
		}
		else {
			// [jsResult사용시]
			result.cancel();
		}
	}
	
}
