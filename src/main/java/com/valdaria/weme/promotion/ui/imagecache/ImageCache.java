/*
 * Lookups in memory and on disk are separate calls, so a caller tries memory, then disk, then its
 * own source. A disk hit is not copied back into memory. addBitmapToCache writes to both levels.
 * Disk access is serialized by mDiskCacheLock, while LruCache does its own locking.
 */
package com.valdaria.weme.promotion.ui.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two-level bitmap cache keyed by image URL: an in-memory LRU cache, and PNG files in a folder of
 * the app's cache directory named by the MD5 of the key.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;
	private final Object mDiskCacheLock = new Object();

	public ImageCache(Context context, String uniqueName) {
		// One eighth of the heap, counted in kilobytes.
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Adding 1 makes a bitmap under 1 KB still count. A 100x100 ARGB_8888 bitmap has
				// 40000 bytes, so 39 + 1 = 40 KB.
				return bitmap.getByteCount() / 1024 + 1;
			}
		};
		// The folder is not created here; addBitmapToCache calls mkdirs before its first write.
		mDiskCacheDir = new File(context.getCacheDir(), uniqueName);
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		synchronized (mDiskCacheLock) {
			File file = new File(getDiskCacheFilePath(key));
			// A missing file gives null; decodeFile can also give null for a file it cannot
			// decode.
			if (!file.exists()) {
				return null;
			}
			return BitmapFactory.decodeFile(file.getPath());
		}
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		// The memory entry is stored whatever happens to the disk write below.
		mMemoryCache.put(key, bitmap);

		synchronized (mDiskCacheLock) {
			File file = new File(getDiskCacheFilePath(key));
			// An existing file is kept as it is, even if this bitmap differs from it.
			if (file.exists()) {
				return;
			}
			mDiskCacheDir.mkdirs();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// Write errors are only logged; the memory entry stays and the file may be missing
				// or partial.
				Log.e(TAG, "addBitmapToCache: " + e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.e(TAG, "addBitmapToCache: " + e);
					}
				}
			}
		}
	}

	public String getDiskCacheFilePath(String key) {
		return new File(mDiskCacheDir, hashKey(key) + ".png").getPath();
	}

	private static String hashKey(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// MD5 yields 16 bytes, which become a 32-character hex name.
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				// Masking to 0..255 gives each byte exactly two hex digits, so byte -1 becomes
				// "ff".
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback name comes from String.hashCode, which can be negative and can collide
			// between keys.
			return String.valueOf(key.hashCode());
		} catch (IOException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
