/*
 * Grid click handler that records the clicked position on the activity and starts the crop flow
 * for the image path at that position in the static adapter.
 */
package kr.co.dalraria.global.gallery;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final GalleryActivity activity;
	
	GalleryItemClickListener(GalleryActivity activity)
	{
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{		
		String selPath = GalleryActivity.adapter.pathAt(position);
		
		Log.d("GalleryActivity", "onItemClick: " + selPath);
		activity.selectedPosition = position;
		
		activity.startCrop(selPath);
	}
}
