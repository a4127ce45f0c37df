package kr.co.dalraria.global.gallery;

import android.os.AsyncTask;

import kr.co.dalraria.global.util.AppPackages;

/**
 * Lists the device's images and builds the grid's adapter in the background (disk cache opened,
 * first thumbnails loaded), then binds it to the grid and starts the cache warmup.
 */
class GalleryLoadTask extends AsyncTask<Void, Void, Void>
{
	final GalleryActivity activity;

	GalleryLoadTask(GalleryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		activity.loadImagePaths();
		ThumbnailGalleryAdapter adapter = new ThumbnailGalleryAdapter(activity, activity.imagePaths);
		// Only value 0 of each entry is used. The version code keys the cache, so an update
		// starts it afresh.
		adapter.openDiskCache(activity, AppPackages.getAppVersionCode(activity), 1);
		GalleryActivity.adapter = adapter;
		activity.preloadThumbnails();
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// The gallery may have been closed while it was loading (onDestroy clears the adapter).
		if (activity.isFinishing() || GalleryActivity.adapter == null)
		{
			return;
		}
		activity.bindAdapter();
		GalleryActivity.adapter.startWarmup();
	}
}
