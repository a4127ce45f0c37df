package com.valdaria.weme.promotion.ui.imagecache;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * This class wraps up completing some arbitrary long running work when loading
 * a bitmap to an ImageView. It handles things like using a memory and disk
 * cache, running the work in a background thread and setting a placeholder
 * image.
 */
@TargetApi(Build.VERSION_CODES.DONUT)
abstract class ImageWorker {
	/**
	 * Tag used for every log line written by this class.
	 */
	private static final String TAG = "ImageWorker";
	private static final int FADE_IN_TIME = 200;

	ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;

	boolean mExitTasksEarly = false;
	protected Context mContext;

	/**
	 * One field shared by all loads. Each call with a callback replaces it; each task keeps the
	 * callback that was current when the task was created and reports to that one.
	 */
	OnImageAsycDownLoader imageCallBack;

	protected ImageWorker(Context context) {
		mContext = context;
	}

	/**
	 * Loads the specified image and binds it to the provided ImageView. The
	 * binding is immediate if the image is found in the memory cache and will
	 * be done asynchronously otherwise. The callback is notified of the result.
	 * 
	 * @param data
	 *            The data identifying the image to load.
	 * @param imageView
	 *            The ImageView to bind the loaded image to.
	 * @param imageCallBack
	 *            the imageCallBack
	 */
	public void loadImage(Object data, ImageView imageView, OnImageAsycDownLoader imageCallBack) {

		this.imageCallBack = imageCallBack;

		Bitmap value = null;

		if (mImageCache != null) {
			// The cache key is String.valueOf(data), so a null data object is looked up as "null".
			value = mImageCache.getBitmapFromMemCache(String.valueOf(data));
		}

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageBitmap(value);
			// On a memory hit the callback still gets the disk cache path for the same key.
			this.imageCallBack.OnImageAsycDownLoaderComplete(true, mImageCache.getDiskCacheFilePath(String.valueOf(data)), value, imageView);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
			task.imageCallBack = imageCallBack;
			// The drawable is attached before execute so that getAttachedImageView in the running
			// task finds this task bound to the view. Otherwise the task would skip the disk
			// lookup and processing.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(this, mContext.getResources(), mLoadingBitmap, task);

			imageView.setImageDrawable(asyncDrawable);

			try {
				// If execute throws, the error is only logged and the placeholder drawable stays
				// on the view.
				task.execute(data);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Loads the specified image and binds it to the provided ImageView. The
	 * binding is immediate if the image is found in the memory cache and will
	 * be done asynchronously otherwise.
	 * 
	 * @param data
	 *            The data identifying the image to load.
	 * @param imageView
	 *            The ImageView to bind the loaded image to.
	 * @return 1 if the image was found in the memory cache, 2 if a background
	 *         task was started, 0 if the same work is already in progress
	 */
	public int loadImage(Object data, ImageView imageView) {
		Bitmap value = null;

		if (mImageCache != null) {
			value = mImageCache.getBitmapFromMemCache(String.valueOf(data));
		}

		// 1 means served from the memory cache, 2 means a task was started, 0 means the same data
		// is already loading for this view.
		int result = 1;

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageBitmap(value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
			task.imageCallBack = imageCallBack;
			final AsyncDrawable asyncDrawable = new AsyncDrawable(this, mContext.getResources(), mLoadingBitmap, task);

			result = 2;

			imageView.setImageDrawable(asyncDrawable);

			try {
				task.execute(data);
			} catch (Exception e) {
				String message = e.getMessage();
				Log.e(TAG, message);
			}
		} else {
			result = 0;
		}

		return result;
	}

	/**
	 * Sets the image cache object to use with this ImageWorker.
	 * 
	 * @param cacheCallback
	 *            the new image cache
	 */
	public void setImageCache(ImageCache cacheCallback) {
		mImageCache = cacheCallback;
	}

	/**
	 * Sets the fade-in flag.
	 * 
	 * @param fadeIn
	 *            the new image fade in
	 */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * When set, tasks that have not yet started their disk lookup or processing skip it, and
	 * finishing tasks report failure.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * Subclasses should override this to define any processing work that must
	 * happen to produce the final bitmap. This will be executed in a background
	 * thread and be long running. For example, you could resize a large bitmap
	 * here, or pull down an image from the network.
	 * 
	 * @param data
	 *            The data to identify which image to process, as provided by
	 *            {@link #loadImage(Object, ImageView)}
	 * @return The processed bitmap
	 */
	protected abstract Bitmap processBitmap(Object data);

	/**
	 * Sets the final bitmap on the ImageView.
	 * 
	 * @param imageView
	 *            the image view
	 * @param bitmap
	 *            the bitmap
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	/**
	 * Sets the loading image.
	 * 
	 * @param resId
	 *            the new loading image
	 */
	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	/**
	 * Cancels any pending work attached to the provided ImageView.
	 * 
	 * @param imageView
	 *            the image view
	 */
	public void cancelWork(ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
			// data is still null if the task had not begun doInBackground.
			Log.d(TAG, "cancelWork - cancelled work for " + bitmapWorkerTask.data);
		}
	}

	/**
	 * Cancels the work attached to the ImageView if it is for different data.
	 * 
	 * @param data
	 *            The data of the image that is to be loaded.
	 * @param imageView
	 *            the image view
	 * @return false if the same work is already in progress, true otherwise
	 */
	public boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			// data is assigned only inside doInBackground, so a queued task that has not started
			// has null data and is always cancelled here, even when it was queued for the same
			// image.
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
				Log.d(TAG, "cancelPotentialWork - cancelled work for " + data);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the ImageCache object associated with this ImageWorker.
	 * 
	 * @return the image cache
	 */
	public ImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * Gets the bitmap worker task.
	 * 
	 * @param imageView
	 *            the image view
	 * @return the bitmap worker task
	 */
	final BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		// A null view, or one that does not show an AsyncDrawable, has no task.
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}

	public void setOnImageAsycDownLoaderComplete(OnImageAsycDownLoader imageCallBack) {
		this.imageCallBack = imageCallBack;
	}

	/**
	 * A custom Drawable that will be attached to the imageView while the work
	 * is in progress. Contains a reference to the actual worker task, so that
	 * it can be stopped if a new binding is required.
	 */
	static class AsyncDrawable extends BitmapDrawable {
		final ImageWorker imageWorker;

		/**
		 * Held weakly so the drawable does not keep a finished task alive. Callers must handle a
		 * null task.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(ImageWorker imageWorker, Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			this.imageWorker = imageWorker;
			this.bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * The actual AsyncTask that will asynchronously load the image.
	 */
	static class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		Object data;
		/**
		 * Held weakly so a running task does not keep the view alive after it is discarded.
		 */
		private final WeakReference<ImageView> imageViewReference;
		final ImageWorker imageWorker;
		OnImageAsycDownLoader imageCallBack;

		public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView) {
			this.imageWorker = imageWorker;
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			// Written on the background thread and read from cancelPotentialWork and
			// onPostExecute.
			data = params[0];
			final String dataString = String.valueOf(data);
			Bitmap bitmap = null;

			// If the image cache is available and this task has not been
			// canceled by another
			// thread and the ImageView that was originally bound to this task
			// is still bound back
			// to this task and our "exit early" flag is not set then try and
			// fetch the bitmap from
			// the cache
			if (imageWorker.mImageCache != null && !isCancelled() && getAttachedImageView() != null && !imageWorker.mExitTasksEarly) {
				// Each guard is re-checked before the slower step, so a view rebound to other data
				// stops the work early.
				bitmap = imageWorker.mImageCache.getBitmapFromDiskCache(dataString);
			}

			// If the bitmap was not found in the cache and this task has not
			// been canceled by
			// another thread and the ImageView that was originally bound to
			// this task is still
			// bound back to this task and our "exit early" flag is not set,
			// then call the main
			// process method (as implemented by a subclass)
			if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !imageWorker.mExitTasksEarly) {
				bitmap = imageWorker.processBitmap(params[0]);
			}

			// If the bitmap was processed and the image cache is available,
			// then add the processed
			// bitmap to the cache for future use. Note we don't check if
			// the task was canceled
			// here, if it was, and the thread is still running, we should
			// still add the finished
			// product to the cache.
			if (bitmap != null && imageWorker.mImageCache != null) {
				// The result is cached even if the task was cancelled meanwhile, so the next
				// request for this key can be served from the cache.
				imageWorker.mImageCache.addBitmapToCache(dataString, bitmap);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap value) {
			// After cancellation or an early-exit request, the result is reported as a failure
			// with a null bitmap.
			if (isCancelled() || imageWorker.mExitTasksEarly) {
				value = null;
			}

			if (value == null) {
				Log.d("download", "complete nul bit");
			}

			// Null if the view was collected or now belongs to another task. The callback receives
			// that null view and must handle it.
			final ImageView imageView = getAttachedImageView();
			final String imagePath = imageWorker.mImageCache != null ? imageWorker.mImageCache.getDiskCacheFilePath(String
					.valueOf(data)) : null;
			if (value != null && imageView != null) {
				imageWorker.setImageBitmap(imageView, value);
			}
			if (imageCallBack == null) {
				return;
			}
			if (value != null) {
				imageCallBack.OnImageAsycDownLoaderComplete(true, imagePath, value, imageView);
			} else {
				imageCallBack.OnImageAsycDownLoaderComplete(false, imagePath, null, imageView);
			}
		}

		/**
		 * Returns the ImageView associated with this task as long as the ImageView
		 * 's task still points to this task as well. Returns null otherwise.
		 */
		private ImageView getAttachedImageView() {
			// Returns the view only while its drawable still points back to this task.
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = imageWorker.getBitmapWorkerTask(imageView);

			if (this == bitmapWorkerTask) {
				return imageView;
			}

			return null;
		}
	}

	public interface OnImageAsycDownLoader {
		public void OnImageAsycDownLoaderComplete(boolean bSuccess, String imagePath, Bitmap bitmap, ImageView view);
	}
}
