/*
 * Handles the Agree button of the agreement dialog: it closes the dialog and then posts the native
 * agree call to the GL thread.
 */
package kr.co.dalraria.global.everytown;

import android.view.View;

import kr.co.dalraria.global.feverNative;

/**
 * Agree: closes the dialog and tells native on the GL thread.
 */
class AgreeButtonClickListener implements View.OnClickListener {
	final GameAgreementDialog dialog;

	AgreeButtonClickListener(GameAgreementDialog d) {
		dialog = d;
	}

	public void onClick(View v) {
		accept(dialog);
	}

	/**
	 * The checkbox listener calls this too, so ticking both boxes accepts in the same way as a tap
	 * on Agree.
	 */
	static void accept(GameAgreementDialog dialog) {
		dialog.dismiss();
		everytown.getGlSurfaceView().queueEvent(new Runnable() {
			public void run() {
				feverNative.nativeAgrementButton();
			}
		});
	}
}
