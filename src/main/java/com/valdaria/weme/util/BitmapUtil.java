/*
 * Decodes an image from an InputStream into a Bitmap with BitmapFactory, returning null for a null
 * stream.
 */
package com.valdaria.weme.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapUtil {

    // Private constructor
    private BitmapUtil() {
    }

    public static Bitmap convertStreamToBitmap(InputStream curStream) {
        return curStream == null ? null : BitmapFactory.decodeStream(curStream);
    }
}
