/*
 * Static bitmap, stream, logging and threading helpers, in a class that cannot be instantiated.
 * The bitmap helpers build a Matrix and call Bitmap.createBitmap. Some of them recycle their input
 * when a new bitmap comes out, so callers must keep only the returned bitmap. runWithProgress
 * pairs a modal ProgressDialog with a background thread driven by ProgressTask.
 */
package kr.co.dalraria.global.camera;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;

// Collection of utility functions used in this package.
public class CameraUtils {
    private static final String LOG_TAG = "db.Util";

    private CameraUtils() {
    }

    /**
     * Linear search with equals that returns the first matching index, or -1 when nothing matches.
     * A null element in the array throws NullPointerException, while a null s simply never
     * matches.
     */
    public static <T> int indexOf(T[] array, T s) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rotates about the origin, and createBitmap shifts the result back into view. Unlike
     * rotateBitmapDegrees, this leaves source unrecycled.
     */
    public static Bitmap rotateBitmap(Bitmap source, float degree){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated_b = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return rotated_b;


    }

    /**
     * Rotates about the centre and returns the input untouched for 0 degrees or null. If
     * createBitmap runs out of memory, the unrotated input comes back instead of an error.
     * Example: a 640x480 input at 90 degrees yields a 480x640 bitmap, and the 640x480 input is
     * recycled.
     */
    public static Bitmap rotateBitmapDegrees(Bitmap bitmap, int degrees) {
        if (degrees == 0 || null == bitmap) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        Bitmap b2 = null;
        try {
            b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
        // createBitmap may hand back the same object, and recycling it then would destroy the
        // result.
        if (bitmap != b2) {
            bitmap.recycle();
            bitmap = b2;
        }
        return bitmap;
    }

    /**
     * Same as resizeBitmapRecycle with recycle true, so the input is gone whenever a different
     * bitmap is returned.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        return resizeBitmapRecycle(bitmap, targetWidth, targetHeight, true);
    }

    /**
     * Null in gives null out. The result comes from cropToFit with padding allowed, so it measures
     * targetWidth by targetHeight.
     */
    public static Bitmap resizeBitmapRecycle(Bitmap source, int targetWidth, int targetHeight, boolean recycle) {
        if (source == null) {
            return null;
        }
        float scale;
        if (source.getWidth() < source.getHeight()) {
            scale = targetWidth / ((float) source.getWidth());
        } else {
            scale = targetHeight / ((float) source.getHeight());
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaledBitmap = cropToFit(matrix, source, targetWidth, targetHeight, false);
        if (recycle && scaledBitmap != source) {
            source.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Produces a dstWidth by dstHeight bitmap. If the source is at least that large on both sides,
     * or skipPadding is set, the source is scaled to cover the target and its centre is cut out;
     * the passed matrix is overwritten when scaling is applied. Otherwise the source is centred on
     * a new ARGB_8888 bitmap, cropped where it overflows and left transparent where it falls
     * short.
     */
    public static Bitmap cropToFit(Matrix matrix, Bitmap src, int dstWidth, int dstHeight, boolean skipPadding) {
        int padwidth = src.getWidth() - dstWidth;
        int padheight = src.getHeight() - dstHeight;
        Bitmap result;

        if (skipPadding || (padwidth >= 0 && padheight >= 0)) {
            Matrix temp = null;
            float xscale = src.getWidth();
            float yscale = src.getHeight();

            // Example: a 1000x500 source for a 256x256 target has aspect 2 > 1, so xscale =
            // 256/500 = 0.512. That gives 512x256, and the crop starts at x = 128.
            if (xscale / yscale > (float) dstWidth / (float) dstHeight) {
                xscale = (float) dstHeight / yscale;
                // Factors from 0.9 to 1 skip scaling, and the source is cropped directly.
                if (xscale < 0.9f || xscale > 1f) {
                    matrix.setScale(xscale, xscale);
                    temp = matrix;
                }
            } else {
                xscale = (float) dstWidth / xscale;
                if (xscale < 0.9f || xscale > 1f) {
                    matrix.setScale(xscale, xscale);
                    temp = matrix;
                }
            }
            Bitmap scaled = temp != null ? Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), temp, true) : src;
            // Excess beyond the target, halved below so the crop is centred.
            padwidth = Math.max(0, scaled.getWidth() - dstWidth);
            padheight = Math.max(0, scaled.getHeight() - dstHeight);
            result = Bitmap.createBitmap(scaled, padwidth / 2, padheight / 2, dstWidth, dstHeight);

            // Only the intermediate scaled copy is recycled; src is left to the caller.
            if (scaled != src) {
                scaled.recycle();
            }
        } else {
            result = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Example: a 200x400 source into 256x256 gives padwidth -56 and padheight 144. That
            // makes from = (0,72)-(200,328) and to = (28,0)-(228,256).
            int left = Math.max(0, padwidth / 2);
            int top = Math.max(0, padheight / 2);
            Rect from = new Rect(left, top, left + Math.min(dstWidth, src.getWidth()),
                    top + Math.min(dstHeight, src.getHeight()));
            int pleft = (dstWidth - from.width()) / 2;
            int ptop = (dstHeight - from.height()) / 2;
            Rect to = new Rect(pleft, ptop, dstWidth - pleft, dstHeight - ptop);
            canvas.drawBitmap(src, from, to, null);
        }
        return result;
    }

    /**
     * Decodes the file as RGB_565 (the format FaceDetector reads), halving it until its longer
     * side is at most 1024. Returns null if it cannot be decoded.
     */
    public static Bitmap loadBitmap(String filePath) {
        BitmapFactory.Options options = newBitmapOptions();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // Example: a 4000x3000 file tries sample sizes 1, 2 and 4 and stops at 4, since 4000/4 =
        // 1000, so about 1000x750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Opens the URI read-only. Any IOException, FileNotFoundException included, becomes null, so
     * callers must check the result.
     */
    private static ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver resolver) {
        try {
            ParcelFileDescriptor pfd =
                    resolver.openFileDescriptor(uri, "r");
            return pfd;
        } catch (IOException e) {
            return null;
        }

    }

    private static View.OnClickListener noOpClickListener;

    /**
     * Creates the shared listener lazily; synchronized so that concurrent first calls still yield
     * a single instance.
     */
    public synchronized static View.OnClickListener getNoOpClickListener() {
        if (noOpClickListener == null) {
            noOpClickListener = new NoOpClickListener();
        }
        return noOpClickListener;
    }


    /**
     * Closes a non-null descriptor and swallows anything thrown, errors included.
     */
    public static void closeQuietly(ParcelFileDescriptor closable) {
        try {
            if (closable != null) {
                closable.close();
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Same quiet close for any Closeable.
     */
    public static void closeQuietly(Closeable closable) {
        try {
            if (closable != null) {
                closable.close();
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Logs the message, then one line per stack frame. The first three frames are skipped, which
     * include getStackTrace and this method itself.
     */
    public static void logStackTrace(String tag, String message) {
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        final int size = elements.length;
        Log.d(tag, message);
        for (int i = 3; i < size; i++) {
            final StackTraceElement el = elements[i];
            Log.d(tag, String.format("    at %s.%s(%s:%s)",
                    el.getClassName(), el.getMethodName(),
                    el.getFileName(), el.getLineNumber()));
        }
    }


    /**
     * Shows an indeterminate, non-cancelable dialog on host and runs task on a new thread.
     * ProgressTask posts the dismissal to handler when the task ends, even if it throws.
     */
    public static void runWithProgress(TaskHost host, String title,
                                       String message, Runnable task, Handler handler) {
        ProgressDialog progress =
                ProgressDialog.show(host, title, message, true, false);
        new Thread(new ProgressTask(host, task, progress, handler)).start();
    }

    /**
     * Unlike the assert keyword, this check always runs.
     */
    public static void assertTrue(boolean cond) {
        if (!cond) {
            throw new AssertionError();
        }
    }

    public static BitmapFactory.Options newBitmapOptions() {
        return new BitmapFactory.Options();
    }


    /**
     * Reference-equal strings, two nulls included, compare true. A null a with a non-null b throws
     * NullPointerException.
     */
    public static boolean isEqual(String a, String b) {

        return a == b || a.equals(b);

    }
}
