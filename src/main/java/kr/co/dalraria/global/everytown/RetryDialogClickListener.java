package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;

/**
 * OK on the exit question asked by Back in the agreement dialog: pauses the engine on the GL
 * thread, which then ends the app, as the game's exit dialog does.
 */
class RetryDialogClickListener implements DialogInterface.OnClickListener {
	final GameAgreementDialog dialog;

	RetryDialogClickListener(GameAgreementDialog d) {
		dialog = d;
	}

	public void onClick(DialogInterface alert, int which) {
		dialog.dismiss();
		new ExitConfirmListener(null).onClick(alert, which);
	}
}
