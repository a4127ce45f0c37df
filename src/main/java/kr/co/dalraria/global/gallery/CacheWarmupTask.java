/*
 * Background task that walks the adapter's path list and loads each thumbnail, so the memory and
 * disk caches fill before those images are shown. It pauses while the adapter's scrolling flag is
 * set, polling every 100 ms. It sets the adapter's warmupDone flag when it finishes or is
 * cancelled, and stopWarmup waits on that flag.
 */
package kr.co.dalraria.global.gallery;

import android.os.AsyncTask;

class CacheWarmupTask extends AsyncTask<Void, Void, Void>
{
	final ThumbnailGalleryAdapter owner;
	
	CacheWarmupTask(ThumbnailGalleryAdapter ownerRef)
	{
		super();
		this.owner = ownerRef;
	}
	
	protected Void warmCache(Void... params)
	{
		for (String path : this.owner.paths)
		{
			// wait while the grid is scrolling
			while (this.owner.scrolling == true)
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Cancellation is checked once per path, after any scroll wait, so a cancel takes
			// effect before the next load starts.
			if (isCancelled())
			{
				this.owner.warmupDone = true;
				return null;
			}
			this.owner.loadThumbnail(path);
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		return warmCache(params);
	}
	
	@Override
	protected void onCancelled() 
	{
		this.owner.warmupDone = true;
		super.onCancelled();
	}
	
	protected void onWarmed(Void dontCare) 
	{
		this.owner.warmupDone = true;
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		onWarmed(result);
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
}
