/*
 * Forwards the grid's scroll state to the adapter: idle clears its scrolling flag, and a fling or
 * touch scroll sets it. CacheWarmupTask reads that flag to pause warming while the user scrolls.
 */
package kr.co.dalraria.global.gallery;

import android.widget.AbsListView;

class GalleryScrollListener implements AbsListView.OnScrollListener
{
	final GalleryActivity activity;
	
	GalleryScrollListener(GalleryActivity activity)
	{
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		switch (scrollState)
		{
			case SCROLL_STATE_IDLE:
			{	
				activity.adapter.setScrolling(false);
				break;
			}
			case SCROLL_STATE_FLING:
			case SCROLL_STATE_TOUCH_SCROLL:
			{
				activity.adapter.setScrolling(true);
				break;
			}
		}
	}
}
