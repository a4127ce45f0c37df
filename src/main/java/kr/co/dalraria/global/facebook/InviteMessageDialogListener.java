/*
 * Reports an invite as sent only when the dialog finishes without error and returns a request id.
 * Cancellation, any other error or a missing id all report failure. Every case passes code 0.
 */
package kr.co.dalraria.global.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class InviteMessageDialogListener implements WebDialog.OnCompleteListener {

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error != null) {
			if (error instanceof FacebookOperationCanceledException) {
				FacebookManager.onSendInviteResult(false, 0);
			} else {
				FacebookManager.onSendInviteResult(false, 0);
			}
		} else {
			final String requestId = values.getString("request");
			if (requestId != null) {
				FacebookManager.onSendInviteResult(true, 0);
			} else {
				FacebookManager.onSendInviteResult(false, 0);
			}
		}

	}

}
