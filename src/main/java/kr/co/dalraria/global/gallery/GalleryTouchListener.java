/*
 * Touch listener on the grid that returns false for every event, so the grid's own click and
 * scroll handling still receives each touch.
 */
package kr.co.dalraria.global.gallery;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener
{
	final GalleryActivity activity;
	
	GalleryTouchListener(GalleryActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) 
	{
		event.getActionMasked();
		
		float x = event.getX(), y = event.getY();
		activity.gridView.pointToPosition((int)x, (int)y);
		
		return false;
	}
}
