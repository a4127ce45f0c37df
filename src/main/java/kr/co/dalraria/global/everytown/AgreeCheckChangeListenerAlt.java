package kr.co.dalraria.global.everytown;

import android.widget.CompoundButton;

/**
 * Second checkbox: once both boxes are checked the agreement is accepted.
 */
class AgreeCheckChangeListenerAlt implements CompoundButton.OnCheckedChangeListener {
	final GameAgreementDialog dialog;

	AgreeCheckChangeListenerAlt(GameAgreementDialog d) {
		dialog = d;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (dialog.firstCheckBox.isChecked() && dialog.secondCheckBox.isChecked()) {
			AgreeButtonClickListener.accept(dialog);
		}
	}
}
