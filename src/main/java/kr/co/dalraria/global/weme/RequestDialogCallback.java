package kr.co.dalraria.global.weme;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

/**
 * Result of the requests dialog opened by sendInviteMessage. Only a returned request id counts as
 * sent.
 */
class RequestDialogCallback implements WebDialog.OnCompleteListener {
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		WemeManager.shareDialog = null;
		boolean sent = (error == null) && (values.getString("request") != null);
		WemeManager.platformSendInviteResult(sent, 0);
	}
}
