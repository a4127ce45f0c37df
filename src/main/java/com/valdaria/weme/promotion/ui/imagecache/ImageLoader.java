package com.valdaria.weme.promotion.ui.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valdaria.weme.common.HttpManager;

/**
 * Loads thumbnail images by URL into ImageViews, through the memory and disk cache of
 * {@link ImageCache}, downloading on a background task when neither holds the image.
 */
public class ImageLoader extends ImageWorker {
	private static final String CACHE_DIR = "weme_promotion_icons";

	public interface OnImageDownLoadHandler {
		void onImageDownLoadHandlerComplete(boolean success, String url, Bitmap bmp, ImageView imgview);
	}

	public ImageLoader(Context context) {
		super(context);
		setImageCache(new ImageCache(context, CACHE_DIR));
	}

	/**
	 * The handler is called on the UI thread; not when the view was meanwhile bound to other work.
	 */
	public void loadThumbnailImage(final String url, ImageView view, final OnImageDownLoadHandler handler) {
		loadImage(url, view, new OnImageAsycDownLoader() {
			@Override
			public void OnImageAsycDownLoaderComplete(boolean bSuccess, String imagePath, Bitmap bitmap, ImageView view) {
				if (handler != null && view != null) {
					handler.onImageDownLoadHandlerComplete(bSuccess, url, bitmap, view);
				}
			}
		});
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		HttpManager.HttpResponseData responseData = HttpManager.requestGET(mContext, String.valueOf(data), null,
				HttpManager.HttpResponseType.BITMAP);
		if (responseData.isSuccess() && responseData.getContent() instanceof Bitmap) {
			return (Bitmap) responseData.getContent();
		}
		return null;
	}
}
