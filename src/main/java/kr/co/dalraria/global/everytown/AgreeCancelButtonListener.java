package kr.co.dalraria.global.everytown;

import android.view.View;

import kr.co.dalraria.global.feverNative;

/**
 * Cancel: closes the dialog and tells native on the GL thread.
 */
class AgreeCancelButtonListener implements View.OnClickListener {
	final GameAgreementDialog dialog;

	AgreeCancelButtonListener(GameAgreementDialog d) {
		dialog = d;
	}

	public void onClick(View v) {
		dialog.dismiss();
		everytown.getGlSurfaceView().queueEvent(new Runnable() {
			public void run() {
				feverNative.nativeAgrementCancel();
			}
		});
	}
}
