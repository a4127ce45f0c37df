package kr.co.dalraria.global.gallery;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The adapter's memory cache of thumbnails, bounded in bytes. Evicted bitmaps are not recycled,
 * as a cell may still show them.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap>
{
	final ThumbnailGalleryAdapter owner;

	BitmapMemoryCache(ThumbnailGalleryAdapter owner, int maxSize)
	{
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap)
	{
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
