/*
 * Stand-in for the cocos2d-x engine's typeface cache (org.cocos2dx.lib.Cocos2dxTypefaces):
 * a typeface made from the named asset, made once per name.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class Cocos2dxTypefaces {
	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static synchronized Typeface get(Context context, String assetName) {
		Typeface typeface = typefaces.get(assetName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetName);
			typefaces.put(assetName, typeface);
		}
		return typeface;
	}
}
