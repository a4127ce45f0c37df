/*
 * Copies text to the system clipboard; InviteManager.copyToClipboard posts it to the UI thread.
 */
package kr.co.dalraria.global.invite;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import kr.co.dalraria.global.everytown.everytown;

class ClipboardRunnable implements Runnable {
	final InviteManager manager;
	private final String text;
	
	ClipboardRunnable(InviteManager e, String s) {
		manager = e;
		text = s;
	}

	@Override
	@TargetApi(11)
	public void run() {
		// Below API 11 only the older android.text.ClipboardManager exists, while newer versions
		// take a ClipData; @TargetApi(11) silences the lint check for that branch.
		if (Build.VERSION.SDK_INT < 11) {
	        android.text.ClipboardManager clipboard = (android.text.ClipboardManager)everytown.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	        clipboard.setText(text);
	    } else {
			ClipboardManager clipboard = (ClipboardManager)everytown.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// The label is null, so only the plain text is stored.
			ClipData clip = ClipData.newPlainText(null, text);
			clipboard.setPrimaryClip(clip);
	    }
	}
}
