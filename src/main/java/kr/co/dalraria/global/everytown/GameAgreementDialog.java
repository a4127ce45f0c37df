/*
 * Full-screen dialog that asks the player to accept two texts, or shows a single alert when both
 * texts are empty. The layout is set in both cases, so the alert appears over it. In the two-text
 * case the check boxes, the agree button and the cancel button get listeners from separate
 * classes, and both buttons start invisible. The back key opens an exit confirmation instead of
 * reaching the default dialog handling.
 */
package kr.co.dalraria.global.everytown;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import kr.co.dalraria.global.util.LanguageTable;

public class GameAgreementDialog extends Dialog
{
	everytown activity;
	CheckBox firstCheckBox; 
	CheckBox secondCheckBox; 
	private String firstText;
	private String secondText; 

	public GameAgreementDialog(everytown activity, String firstText, String secondText)
	{
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.firstText = firstText;
		this.secondText = secondText; 
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_agreement); 
		
		// Both strings must be non-null, since length is called on each; if only one of them is
		// empty, the two-text screen is built with one blank field.
		if(firstText.length() == 0 && secondText.length() == 0){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setIcon(R.drawable.toast_icon);
			builder.setTitle(R.string.app_name);
			builder.setMessage(LanguageTable.getInstance().getString2("agree_alert"));

			builder.setPositiveButton(android.R.string.ok, new AgreeAlertClickListener(this));

			builder.show();
		}else{
			
		TextView tx1 = (TextView) findViewById(R.id.agreement_textField1);
		tx1.setText(firstText);
		// ORs fake-bold into the view's current paint flags, so any flags already set are kept.
		tx1.setPaintFlags(tx1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		
		TextView tx2 = (TextView) findViewById(R.id.agreement_textField2);
		tx2.setText(secondText);
		tx2.setPaintFlags(tx1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		
		firstCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		firstCheckBox.setOnCheckedChangeListener(new AgreeCheckChangeListener(this));
		
		secondCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		secondCheckBox.setOnCheckedChangeListener(new AgreeCheckChangeListenerAlt(this));

		Button agreeButton = (Button) findViewById(R.id.agreement_button);
		agreeButton.setOnClickListener(new AgreeButtonClickListener(this));
		agreeButton.setVisibility(Button.INVISIBLE);
		
		Button alternativeCancelButton = (Button) findViewById(R.id.cancel_button);
		alternativeCancelButton.setOnClickListener(new AgreeCancelButtonListener(this));
		alternativeCancelButton.setVisibility(Button.INVISIBLE);
		
		}		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Stays false for the back key, whose press is never passed to super.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.toast_icon);
			builder.setTitle(LanguageTable.getInstance().getString2("app_exit_title"));
			builder.setMessage(LanguageTable.getInstance().getString2("app_exit_message"));

			builder.setPositiveButton(android.R.string.ok, new RetryDialogClickListener(this));
			builder.setNegativeButton(android.R.string.cancel, new EmptyDialogClickListenerAlt(this));

			builder.show();
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
