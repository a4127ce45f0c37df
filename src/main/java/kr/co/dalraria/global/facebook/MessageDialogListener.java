/*
 * Same rules as the invite listener, but reports the send-message result. Success needs no error
 * and a returned request id; cancellation, any other error or a missing id report failure with
 * code 0.
 */
package kr.co.dalraria.global.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

public class MessageDialogListener implements WebDialog.OnCompleteListener {

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error != null) {
			if (error instanceof FacebookOperationCanceledException) {
				FacebookManager.onSendMessageResult(false, 0);
			} else {
				FacebookManager.onSendMessageResult(false, 0);
			}
		} else {
			final String requestId = values.getString("request");
			if (requestId != null) {
				FacebookManager.onSendMessageResult(true, 0);
			} else {
				FacebookManager.onSendMessageResult(false, 0);
			}
		}

	}

}
