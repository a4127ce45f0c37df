/*
 * Caches promotion images as PNG files in a subfolder of the app cache directory. Each file is
 * named by the URL-encoded key "promotionId_imageUrl". getImageBitmap scans that folder for a file
 * whose decoded name matches the key and decodes it. On a miss or a failed decode it downloads the
 * image over HTTP and hands the save to ThreadPoolManager. intialize deletes files whose id prefix
 * is not among the current promotion's banner or popup exposures. The folder on disk is the only
 * state the methods share.
 */
package com.valdaria.weme.promotion;

import android.content.Context;
import android.graphics.Bitmap;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.util.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*		image cache manager
 */
public class PromotionImageCacheManager {

	private static final String TAG = "PromotionImageCacheManager";

	private static final String DOMAIN = "PROMOTION CACHE";

	private static final String CACHE_DIR = "weme_promotion";

	private static final String DELIMETER = "_";

	private PromotionImageCacheManager() {
	}

	// cache file management
	// --------------------------------------------------------------------------------------------

	static void deleteCacheFile(File file) {
		try {
			boolean result = file.delete();
			WmLog.d(TAG, "deleteCacheFile: " + file + " : " + result);
		} catch (Exception e) {
			WmLog.w(TAG, "deleteCacheFile: " + e.toString(), e);
		}
	}

	public static ResponseData getImageBitmap(final Context context, final WmPromotionExpose expose,
	        WmPromotionExpose.WmPromotionDisplayOrientation orientation) {
		long promotionId = expose.getPromotionId();
		String url = expose.getImageUrl(orientation);
		// For promotion 42 and url "x/y.png" the key is "42_x/y.png". saveCacheFile stores it as
		// "42_x%2Fy.png", which is why names are decoded before comparing here.
		final String cacheKey = promotionId + DELIMETER + url;

		WmLog.d(TAG, "getImageBitmap: " + cacheKey);

		List<File> fileList = loadCacheFileList(context);

		// load
		try {
			for (File cacheFile : fileList) {
				String fileName = null;
				try {
					fileName = URLDecoder.decode(cacheFile.getName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					WmLog.e(TAG, e.toString(), e);
					fileName = cacheFile.getName();
				}
				// The comparison ignores case, so keys differing only in letter case hit the same
				// file.
				if (fileName.equalsIgnoreCase(cacheKey)) {
					WmLog.d(TAG, "getImageBitmap: cache file is exist: " + cacheFile);

					FileInputStream fileIS = new FileInputStream(cacheFile);
					Bitmap bitmap;
					// The stream is closed even if decoding throws, so the file handle is not left
					// open.
					try {
						bitmap = BitmapUtil.convertStreamToBitmap(fileIS);
					} finally {
						fileIS.close();
					}

					if (bitmap != null) {
						WmLog.d(TAG, "getImageBitmap: cache file load: " + cacheFile);
						return new ResponseData(WmError.getSuccessResult(DOMAIN), bitmap);
					}
					// only the first matching cache file is tried
					break;
				}
			}
		} catch (Exception e) {
			WmLog.w(TAG, e.toString(), e);
		}

		// download

		WmLog.d(TAG, "getImageBitmap: downloadImage: " + url);
		final ResponseData responseData = HttpManager.requestGET(context, url, null,
		        HttpManager.HttpResponseType.BITMAP).toResponseData(DOMAIN);

		// The download result is returned straight away, and the save only starts when it
		// succeeded with a non-null bitmap.
		if (responseData.getResult().isSuccess() && responseData.getResponse() != null) {
			ThreadPoolManager.run(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = (Bitmap) responseData.getResponse();
					saveCacheFile(context, cacheKey, bitmap);
				}
			});
		}
		// A failed download is returned as is, with its error result, and nothing is cached.
		return responseData;
	}

	/**
	 * Returns an empty list when the folder does not exist; any exception while listing is logged
	 * and the files collected so far are returned.
	 */
	static List<File> loadCacheFileList(Context context) {
		List<File> fileList = new ArrayList<File>();
		try {
			File baseDir = context.getCacheDir();
			File cacheDir = new File(baseDir, CACHE_DIR);
			if (cacheDir.exists()) {
				for (File file : cacheDir.listFiles()) {
					fileList.add(file);
				}
			}
		} catch (Exception e) {
			WmLog.w(TAG, "loadCacheFileList: " + e.toString(), e);
		}
		WmLog.d(TAG, "loadCacheFileList: " + fileList);
		return fileList;
	}

	/**
	 * Writes the bitmap as a PNG under the encoded key. A missing folder is created first, and if
	 * that fails nothing is written.
	 */
	static void saveCacheFile(Context context, String cacheKey, Bitmap bitmap) {
		WmLog.d(TAG, "saveCacheFile: " + cacheKey);

		// make cache dir
		try {
			File baseDir = context.getCacheDir();
			File cacheDir = new File(baseDir, CACHE_DIR);

			if (!cacheDir.exists()) {
				boolean makeCacheDir = cacheDir.mkdir();
				if (!makeCacheDir) {
					WmLog.w(TAG, "Making Promotion Cache Dir is failed");
					return;
				}
			}

			// Encoding keeps characters such as '/' in the URL from being read as path separators.
			File cacheFile = new File(cacheDir, URLEncoder.encode(cacheKey, "UTF-8"));
			WmLog.d(TAG, "saveCacheFile2: " + cacheFile);

			FileOutputStream fileOS = new FileOutputStream(cacheFile);
			// The flag stays false if compress or flush throws, so the finally block deletes the
			// partly written file after closing it.
			boolean saved = false;
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
				fileOS.flush();
				saved = true;
			} finally {
				fileOS.close();
				if (!saved) {
					deleteCacheFile(cacheFile);
				}
			}
		} catch (Exception e) {
			WmLog.w(TAG, "saveCacheFile: " + e.toString(), e);
		}
	}

	/**
	 * Ids are gathered as strings so they can be compared with the prefix of a file name. For
	 * "42_x/y.png" the prefix is "42", and the file is kept only if some banner or popup exposure
	 * has promotion id 42.
	 */
	static void intialize(Context context, WmPromotion promotion) {
		List<String> promotionIdList = new ArrayList<String>();
		for (WmPromotionExpose expose : promotion.getBannerExposeList()) {
			promotionIdList.add(Long.toString(expose.getPromotionId()));
		}
		for (WmPromotionExpose expose : promotion.getPopupExposeList()) {
			promotionIdList.add(Long.toString(expose.getPromotionId()));
		}
		WmLog.d(TAG, "intialize: " + promotionIdList);

		List<File> fileList = PromotionImageCacheManager.loadCacheFileList(context);
		for (File cacheFile : fileList) {
			String fileName = null;
			try {
				fileName = URLDecoder.decode(cacheFile.getName(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				WmLog.e(TAG, e.toString(), e);
				fileName = cacheFile.getName();
			}
			// The id is the text before the first '_'. Because the key starts with the numeric id,
			// any '_' inside the URL does not affect it.
			int endIndex = fileName.indexOf(DELIMETER);
			String cacheId = fileName.substring(0, endIndex);
			WmLog.d(TAG, "intialize: check expire: " + fileName + " : " + cacheId);

			if (promotionIdList.contains(cacheId)) {
				WmLog.d(TAG, "intialize: cache file is valid: " + cacheFile);
			} else {
				WmLog.d(TAG, "intialize: cache file is expired: " + cacheFile);
				deleteCacheFile(cacheFile);
			}
		}
	}

}
