package kr.co.dalraria.global.weme;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

/**
 * Result of the invite dialog opened by showInviteDialog. Only a returned request id counts as
 * sent.
 */
class InviteDialogCallback implements WebDialog.OnCompleteListener {
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		WemeManager.inviteDialog = null;
		boolean sent = (error == null) && (values.getString("request") != null);
		WemeManager.onPostComplete(sent, 0);
	}
}
