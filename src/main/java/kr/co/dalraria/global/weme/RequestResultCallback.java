package kr.co.dalraria.global.weme;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

import kr.co.dalraria.global.facebook.FacebookManager;

/**
 * Result of the requests dialog opened by sendRequestMessage, reported to the engine as the
 * send-message result. Only a returned request id counts as sent.
 */
class RequestResultCallback implements WebDialog.OnCompleteListener {
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		boolean sent = (error == null) && (values.getString("request") != null);
		FacebookManager.onSendMessageResult(sent, 0);
	}
}
