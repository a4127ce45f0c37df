/*
 * Loads one thumbnail in the background through the adapter's cache chain, then shows it on the UI
 * thread in the view holder that asked for it. The holder is held weakly, so a collected holder is
 * skipped, and a null bitmap leaves the black placeholder.
 */
package kr.co.dalraria.global.gallery;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap>
{
	final ThumbnailGalleryAdapter owner;
	private final WeakReference<ThumbnailViewHolder> holderRef;
	
	public ThumbnailLoadTask(ThumbnailGalleryAdapter ownerRef, ThumbnailViewHolder holder) 
	{
		super();
		this.owner = ownerRef;
		holderRef = new WeakReference<ThumbnailViewHolder>(holder);
	}
	
	/**
	 * Only the first path argument is used.
	 */
	protected Bitmap loadBitmap(String... params)
	{
		String path = params[0];
		return this.owner.loadThumbnail(path);
	}

	@Override
	protected Bitmap doInBackground(String... params) 
	{
		return loadBitmap(params);
	}
	
	protected void showBitmap(Bitmap bmp)
	{
		if (holderRef != null && bmp != null)
		{
			ThumbnailViewHolder holder = holderRef.get();
			this.owner.showBitmap(holder, bmp, true);
		}
	}
	
	@Override
    protected void onPostExecute(Bitmap result) 
	{
		showBitmap(result);
    }
}
