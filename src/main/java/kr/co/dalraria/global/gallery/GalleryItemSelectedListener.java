/*
 * Grid selection handler that logs the selected image path and stores its position as the
 * activity's highlightedPosition. A cleared selection is only logged and leaves
 * highlightedPosition as it was.
 */
package kr.co.dalraria.global.gallery;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final GalleryActivity activity;
	
	GalleryItemSelectedListener(GalleryActivity activity)
	{
		this.activity = activity;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		Log.d("GalleryActivity", "onItemSelected: " + GalleryActivity.adapter.pathAt(position));
		activity.highlightedPosition = position;
	}

	public void onNothingSelected(AdapterView<?> arg0) 
	{
		Log.d("GalleryActivity", "onNothingSelected");
	}
}
