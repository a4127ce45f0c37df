package com.valdaria.weme.util;

import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdaria.weme.WmLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resources are resolved by name at run time. An id of 0 means "not found", and each getter then
 * returns its fallback without calling Resources.
 */
public final class ResourceUtil {
	private final static String TAG = "ResourceUtil";

	/**
	 * 지정한 리소스 id에 해당하는 컬러값을 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * 
	 * @return int color
	 */
	public static int getColor(Context ctx, String id) {
		// White is returned when the name does not resolve or the color cannot be loaded.
		int color = Color.WHITE;

		int colorId = getResourceId(ctx, id, "color");

		try {
			if (0 != colorId) {
				color = ctx.getResources().getColor(colorId);
			}
		} catch (NotFoundException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return color;
	}

	/**
	 * 지정한 리소스 id에 해당하는 Drawable 객체를 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * 
	 * @return Drawable
	 */
	public static Drawable getDrawable(Context ctx, String id) {
		// Stays null when the name does not resolve or loading fails.
		Drawable d = null;

		int drawableId = getResourceId(ctx, id, "drawable");

		try {
			if (0 != drawableId) {
				d = ctx.getResources().getDrawable(drawableId);
			}
		} catch (NotFoundException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return d;
	}

	/**
	 * 지정한 리소스 id에 해당하는 Drawable 객체 아디값을 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * 
	 * @return int
	 */
	public static int getDrawableId(Context ctx, String id) {
		return getResourceId(ctx, id, "drawable");
	}

	/**
	 * 지정한 리소스 id에 해당하는 레이아웃의 뷰객체를 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * 
	 * @return View
	 */
	public static View getLayout(Context ctx, String id) {
		View view = null;

		int layoutId = getResourceId(ctx, id, "layout");
		try {
			if (0 != layoutId) {
				// Inflated without a parent, so the root element's layout attributes are not
				// applied and the view is not attached anywhere.
				view = LayoutInflater.from(ctx).inflate(layoutId, null);
			}
		} catch (InflateException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return view;
	}

	/**
	 * 지정한 리소스 id에 해당하는 레이아웃을 root 기준으로 인플레이트하여 뷰객체를 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * @param root
	 * @param attachToRoot
	 * 
	 * @return View
	 */
	public static View getLayout(Context ctx, String id, ViewGroup root, boolean attachToRoot) {
		View view = null;

		int layoutId = getResourceId(ctx, id, "layout");
		try {
			if (0 != layoutId) {
				view = LayoutInflater.from(ctx).inflate(layoutId, root, attachToRoot);
			}
		} catch (InflateException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return view;
	}

	/**
	 * 지정한 리소스 이름과 타입에 해당하는 resource ID 값을 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * @param type
	 * @return int
	 */
	public static int getResourceId(Context ctx, String id, String type) {
		int resId = 0;

		// A null context, or an empty name or type, yields 0, the same value getIdentifier gives
		// for an unknown name.
		if (null != ctx && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
			resId = ctx.getResources().getIdentifier(id, type, ctx.getPackageName());
		}

		return resId;
	}

	/**
	 * 지정한 아이디에 해당하는 문자열을 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * 
	 * @return String
	 */
	public static String getString(Context ctx, int id) {
		// Id 0 gives an empty string. A non-zero id that fails lookup gives the fixed text below,
		// so the two cases can be told apart.
		String string = "";

		try {
			if (0 != id) {
				string = ctx.getString(id);
			}
		} catch (NotFoundException e) {
			WmLog.e(TAG, e.toString(), e);
			string = "Not Defined String";
		}

		return string;
	}

	/**
	 * 지정한 이름에 해당하는 문자열 값을 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * 
	 * @return String
	 */
	public static String getString(Context ctx, String id) {
		// An unknown name resolves to 0, so this returns an empty string, not "Not Defined
		// String".
		return getString(ctx, getResourceId(ctx, id, "string"));
	}

	/**
	 * 지정한 이름에 해당하는 문자열 값을 파라미터를 적용하여 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * @param formatArgs
	 * 
	 * @return String
	 */
	public static String getString(Context ctx, String id, Object... formatArgs) {
		String string = "";

		int stringId = getResourceId(ctx, id, "string");
		try {
			if (0 != stringId) {
				// Arguments follow String.format rules. A mismatch with the format throws an
				// exception that is not caught here.
				string = ctx.getString(stringId, formatArgs);
			}
		} catch (NotFoundException e) {
			WmLog.e(TAG, e.toString(), e);
			string = "Not Defined String";
		}

		return string;
	}

	/**
	 * 지정한 리소스 id에 해당하는 XML 리소스의  XmlResourceParser 객체를 가져온다.
	 * 
	 * @param ctx
	 * @param id
	 * 
	 * @return XmlResourceParser
	 */
	public static XmlResourceParser getXml(Context ctx, String id) {
		// Null when the name does not resolve or the resource cannot be loaded.
		XmlResourceParser xmlResourceParser = null;

		int xmlResourceId = getResourceId(ctx, id, "xml");
		try {
			if (0 != xmlResourceId) {
				xmlResourceParser = ctx.getResources().getXml(xmlResourceId);
			}
		} catch (NotFoundException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return xmlResourceParser;
	}

	/**
	 * Returns null for a null context or an asset that cannot be opened. The caller owns the
	 * returned stream and must close it.
	 */
	public static InputStream openAsset(Context context, String filepath) {
		InputStream is = null;
		try {
			if (context != null) {
				is = context.getAssets().open(filepath);
			}
		} catch (IOException e) {
			WmLog.e(TAG, e.toString(), e);
		}

		return is;
	}
}
