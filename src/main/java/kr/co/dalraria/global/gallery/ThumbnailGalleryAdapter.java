/*
 * Grid adapter that shows a square thumbnail for each image path. It is backed by a memory LRU
 * cache sized from the app's memory class and a 10 MB disk LRU cache of JPEG thumbnails.
 * loadThumbnail checks memory, then disk, then decodes and center-crops the source file, filling
 * both caches; ThumbnailLoadTask and CacheWarmupTask run it off the UI thread. getView reuses rows
 * through ThumbnailViewHolder and starts a load task only when memory misses. openDiskCache must
 * run before any disk read or write, and release stops warmup and closes the disk cache.
 */
package kr.co.dalraria.global.gallery;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kr.co.dalraria.global.cache.CacheEditor;
import kr.co.dalraria.global.cache.DiskLruCache;
import kr.co.dalraria.global.cache.Snapshot;
import kr.co.dalraria.global.everytown.R;

public class ThumbnailGalleryAdapter extends BaseAdapter
{
	private final String tag = "CustomGalleryAdapter";
	
	private Context context;
	private LruCache<String, Bitmap> memoryCache;
	private DiskLruCache diskCache;
	private LayoutInflater inflater;

	/**
	 * Each new holder takes the next number as its position.
	 */
	private int holderCounter = 0;
	
	/**
	 * GalleryScrollListener sets scrolling and CacheWarmupTask polls it; the warmup task sets
	 * warmupDone and stopWarmup waits on it.
	 */
	boolean scrolling = false, warmupDone = false;
	
	/**
	 * Bitmaps received through addImage, kept so release can recycle them.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	ArrayList<String> paths = new ArrayList<String>();
	
	private CacheWarmupTask warmupTask;
	
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10; 
	private static final String DISK_CACHE_DIR = "thumbnails";
	
	public ThumbnailGalleryAdapter(Context context, ArrayList<String> paths)
	{
		this.context = context;
		
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();
		// One eighth of the per-app memory class in bytes; a 64 MB class gives 8,388,608 bytes.
		int cacheSize = 1024 * 1024 * memoryClass / 8;
		memoryCache = new BitmapMemoryCache(this, cacheSize);
		
		// The list is held rather than copied, so the caller and addImage share it.
		this.paths = paths;
	}
	
	public int getCount() { return paths.size(); }

	/**
	 * Returns the position itself; callers look up paths with pathAt.
	 */
	public Object getItem(int pos) { return pos; }

	public long getItemId(int pos) { return pos; }
	
	public String pathAt(int pos) { return paths.get(pos); }
	
	/**
	 * The key joins the File hash, byte length and last-modified time in hex, so a file changed in
	 * place gets a new key and misses both caches.
	 */
	public String keyFor(String path)
	{
		File file = new File(path);
		StringBuilder key = new StringBuilder();
		key.append(Integer.toHexString(file.hashCode()));
		key.append(Long.toHexString(file.length()));
		key.append(Long.toHexString(file.lastModified()));
		return key.toString();
	}
	
	/**
	 * Each call creates and runs a new task, replacing the reference that stopWarmup cancels.
	 */
	public void startWarmup()
	{
		warmupTask = new CacheWarmupTask(this);
		warmupTask.execute();
	}
	
	/**
	 * If opening fails, the error is only printed and diskCache keeps its previous value.
	 */
	public void openDiskCache(Context context, int versionCode, int valueCount)
	{
		File dir = getCacheFile(context, DISK_CACHE_DIR);
		
		try {
			diskCache = DiskLruCache.open(dir, versionCode, valueCount, DISK_CACHE_SIZE);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public void cacheBitmap(String key, Bitmap bitmap)
	{
		writeToDisk(key, bitmap);
	}
	
	public void setScrolling(boolean value) 
	{ 
		scrolling = value; 
	}
	
	/**
	 * Returns false without touching any view when the holder is null, as happens when
	 * ThumbnailLoadTask's weak reference has been cleared.
	 */
	public boolean showBitmap(ThumbnailViewHolder holder, Bitmap bmp, boolean animate)
	{
		boolean ret = false;
		if (holder != null)
		{
			holder.image.setImageBitmap(bmp);
			holder.progress.setVisibility(ProgressBar.INVISIBLE);
			if (animate)
			{				
				// A 150 ms fade in from fully transparent, used only for bitmaps that arrive
				// asynchronously.
				Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
				fadeInAnimation.setDuration(150);
				holder.image.startAnimation(fadeInAnimation);
			}
			ret = true;
		}
		else
		{
			ret = false;
		}
		return ret;
	}

	public boolean isScrolling() 
	{ 
		return scrolling; 
	}
	
	/**
	 * Decodes stream 0 of the cache entry. Returns null on a miss, an IO error or data that cannot
	 * be decoded; the snapshot is closed in every case.
	 */
	public Bitmap readFromDisk(String key)
	{
		Snapshot snapshot = null;
		Bitmap bmp = null;
		try 
		{
			snapshot = diskCache.get(key);
			if (snapshot == null) return null;
			InputStream inputStream = snapshot.getInputStream(0);
			if (inputStream != null)
			{
				BufferedInputStream bufferedIs = new BufferedInputStream(inputStream, 8192);
				bmp = BitmapFactory.decodeStream(bufferedIs);
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (snapshot != null) snapshot.close();
		}
		return bmp;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 70 into stream 0 and returns whether compression
	 * succeeded; the stream is closed even if compress throws.
	 */
	private boolean writeBitmap(Bitmap bmp, CacheEditor editor) throws IOException
	{
		OutputStream os = null; 
		boolean ret = false;
		try 
		{
			os = new BufferedOutputStream(editor.newOutputStream(0), 8192);
			ret = bmp.compress(Bitmap.CompressFormat.JPEG, 70, os);
		}
		finally
		{
			if (os != null) os.close();
		}
		return ret;
	}
	
	/**
	 * GalleryHandler calls this on the thread that created it in onCreate, and the grid refreshes
	 * to include the new item.
	 */
	public void addImage(String path, Bitmap bmp)
	{
		paths.add(path);
		bitmaps.add(bmp);
		notifyDataSetChanged();
	}
	
	public void stopWarmup()
	{
		// cancel(true) can interrupt the task's sleep; this method then blocks, polling every 100
		// ms, until warmupDone is set.
		if (warmupTask != null) warmupTask.cancel(true);
		while(warmupDone == false)
		{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Samples by the smaller dimension against the request. A 4000x3000 image with a 128x128
	 * request gives round(3000 / 128) = 23; an image already within the request gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 	
	{
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) 
	    {

	        // Calculate ratios of height and width to requested height and width
	        if (width > height)
	        	inSampleSize = Math.round((float) height / (float) reqHeight);
	        else
	        	inSampleSize = Math.round((float) width / (float) reqWidth);
	    }
	    return inSampleSize;
	}
	
	/**
	 * Commits only after a successful compress, flushing first. A failed compress or an IO error
	 * aborts the edit, and a null editor skips the write.
	 */
	public void writeToDisk(String key, Bitmap bmp)
	{
		CacheEditor e = null;
		try 
		{
			e = diskCache.edit(key);
			if (e != null)
			{
				boolean result = writeBitmap(bmp, e);
				if (result)
				{
					diskCache.flush();
					e.commit();
				}
				else
				{
					e.abort();
				}
			} 
		} 
		catch (IOException e1) 
		{
			try 
			{
				if (e != null) e.abort();
			}
			catch (IOException e2)
			{
				
			}
		} 
	}
	
	public void flushDisk()
	{
		try {
			diskCache.flush();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The first bitmap stored for a key is kept; later puts for the same key are ignored.
	 */
	public void putMemory(String key, Bitmap bmp)
	{
		Bitmap cacheBmp = getFromMemory(key);
		if (cacheBmp == null)
		{
			memoryCache.put(key, bmp);
		}
	}
	
	/**
	 * True only when a snapshot exists; an IO error counts as absent.
	 */
	public boolean hasOnDisk(String key)
	{
		boolean result = false;
		Snapshot snapshot = null;
		try {
			snapshot = diskCache.get(key);
			if (snapshot != null) result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			if (snapshot != null) snapshot.close();
		}
		return result;
	}
	
	public Bitmap getFromMemory(String key)
	{
		return memoryCache.get(key); 
	}
	
	public File getDirectory()
	{
		return diskCache.getDirectory();
	}
	
	/**
	 * Builds a path under the external cache directory; this method does not create the directory.
	 */
	public static File getCacheFile(Context context, String uniqueName) 
	{ 
	    String cachePath = context.getExternalCacheDir().getPath(); 
	    return new File(cachePath + File.separator + uniqueName); 
	}

	/**
	 * Returns the cached or newly built square thumbnail, or null when the source file cannot be
	 * decoded.
	 */
	public Bitmap loadThumbnail(String path)
	{
		Bitmap cacheBmp = null;
		String key = keyFor(path);
		cacheBmp = getFromMemory(key);
		if (cacheBmp != null)
		{
			Log.d(tag, "mem2 cache " + path);
		}
		else
		{
			cacheBmp = readFromDisk(key);
			if (cacheBmp != null)
			{
				Log.d(tag, "disk cache " + path);
				putMemory(key, cacheBmp);
			}
			else
			{
				Log.d(tag, "create " + path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				
				// Samples for half the thumbnail size; with thumbnailSize 204 the request is
				// 102x102.
				options.inSampleSize = calculateInSampleSize(options, GalleryActivity.thumbnailSize / 2, GalleryActivity.thumbnailSize / 2);
				// RGB_565 uses 2 bytes per pixel instead of 4.
				options.inPurgeable = true;
			    options.inPreferredConfig = Bitmap.Config.RGB_565;
			    options.inJustDecodeBounds = false;
			    
			    Bitmap tempThumb = BitmapFactory.decodeFile(path, options);
			    if (tempThumb == null) return null;

			    // crop the centered square
			    int x, y , w, h;
			    x = y = w = h = 0;
			    // For a portrait 300x400 decode, y = 200 - 150 = 50 and the crop is 300x300;
			    // landscape images shift x the same way.
			    if (tempThumb.getWidth() < tempThumb.getHeight())
			    {
			    	y = (tempThumb.getHeight() / 2) - (tempThumb.getWidth() / 2);
			    	w = h = tempThumb.getWidth();
			    }
			    else if (tempThumb.getHeight() < tempThumb.getWidth())
			    {
			    	x = (tempThumb.getWidth() / 2) - (tempThumb.getHeight() / 2);
			    	w = h = tempThumb.getHeight();
			    }
			    else
			    {
			    	w = tempThumb.getWidth();
			    	h = tempThumb.getHeight();
			    }
				// Only the cropped square goes into the caches.
				cacheBmp = Bitmap.createBitmap(tempThumb, x, y, w, h, null, true);
				
				putMemory(key, cacheBmp);
				cacheBitmap(key, cacheBmp);
			}
		}
		return cacheBmp;
	}
	
	/**
	 * Recycles bitmaps received through addImage, then waits for warmup to end before clearing
	 * memory and closing the disk cache, so the warmup task has finished before the disk cache
	 * closes.
	 */
	public void release()
	{
		for (int i = 0; i < bitmaps.size(); ++i)
		{
			bitmaps.get(i).recycle();
			bitmaps.set(i, null);
		}
		stopWarmup();
		bitmaps.clear();
		memoryCache.evictAll();
		try {
			diskCache.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View container = null;
		String path = pathAt(position);
		
		ThumbnailViewHolder holder;
		// New rows get a holder stored as the view's tag; the holder's path lets a recycled row
		// that already has this path return at once.
		if (convertView == null)
		{
			container = inflater.inflate(R.layout.game_gallery_view, parent, false);
			holder = new ThumbnailViewHolder();
			holder.image = (ImageView)container.findViewById(R.id.game_gallery_view_image);
			holder.progress = (ProgressBar)container.findViewById(R.id.game_gallery_progress);
			holder.progress.setVisibility(ProgressBar.INVISIBLE);
			holder.position = holderCounter++;
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = params.height = GalleryActivity.thumbnailSize;
			holder.image.setLayoutParams(params);
			holder.image.setImageResource(R.drawable.black);
			holder.path = path;
			container.setTag(holder);
		}
		else
		{
			holder = (ThumbnailViewHolder)convertView.getTag();
			container = convertView;
			if (holder.path.equals(path)) return container;
			holder.image.setImageResource(R.drawable.black);
			holder.path = path;
			// The view is reset to black and any previous load is cancelled, and a cancelled
			// AsyncTask skips onPostExecute, so a late result cannot land on the reused row.
			if (holder.loadTask != null) holder.loadTask.cancel(true);
		}
		
		// A memory hit is shown at once without animation; a miss starts a ThumbnailLoadTask that
		// fades the result in.
		Bitmap bmp = getFromMemory(keyFor(path));
		if (bmp != null)
		{
			Log.d(tag, "mem cache " + path);
			holder.loadTask = null;
			showBitmap(holder, bmp, false);
		}
		else
		{
			holder.loadTask = new ThumbnailLoadTask(this, holder);
			holder.loadTask.execute(path);
		}
		return container;
	}
}
