/*
 * Closes the web view dialog when its close button is tapped. It raises the shared
 * everytown.webViewCloseRequested flag, hides any open soft keyboard, then dismisses the dialog.
 */
package kr.co.dalraria.global.everytown;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CloseClickListener implements View.OnClickListener {
	final GameWebViewDialog dialog;
	CloseClickListener(GameWebViewDialog d) {
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.getContext()	;
		everytown.webViewCloseRequested = true;
		
		InputMethodManager imm = (InputMethodManager)dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard needs the focused view's window token; with nothing focused there is
		// no keyboard to hide.
		View focus = dialog.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		dialog.dismiss();
	}
}
