package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;

/**
 * OK on the "agreement did not load" alert: closes the dialog and asks native to fetch the
 * agreement again.
 */
class AgreeAlertClickListener implements DialogInterface.OnClickListener {
	final GameAgreementDialog dialog;

	AgreeAlertClickListener(GameAgreementDialog d) {
		dialog = d;
	}

	public void onClick(DialogInterface alert, int which) {
		dialog.dismiss();
		everytown.getGlSurfaceView().queueEvent(new RetryAgreementTask(this));
	}
}
