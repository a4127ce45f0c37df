/*
 * Cancel button handler that returns RESULT_CANCELED with an empty intent to whoever started the
 * gallery activity, then closes it.
 */
package kr.co.dalraria.global.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final GalleryActivity activity;
	
	CancelClickListener(GalleryActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(View v) 
	{
		activity.setResult(Activity.RESULT_CANCELED, new Intent());
		activity.finish();
	}
}
