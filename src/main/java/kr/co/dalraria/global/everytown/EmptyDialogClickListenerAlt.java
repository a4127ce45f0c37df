package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;

class EmptyDialogClickListenerAlt implements DialogInterface.OnClickListener {
	final GameAgreementDialog dialog;

	EmptyDialogClickListenerAlt(GameAgreementDialog d) {
		dialog = d;
	}

	/**
	 * Empty: the alert closes by itself and the agreement stays open.
	 */
	public void onClick(DialogInterface alert, int which) {
	}
}
