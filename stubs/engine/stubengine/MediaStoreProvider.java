/*
 * Stand-in for the device's media store (not part of the game): its images are the pictures (*.jpg,
 * *.png) of the start's folder, Host.folder, each as its bucket (the folder's name) and file path.
 */
package stubengine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		File[] pictures = Host.folder == null ? null : Host.folder.listFiles((dir, name) -> name.endsWith(".jpg") || name.endsWith(".png"));
		if (pictures != null) {
			Arrays.sort(pictures);
			for (File picture : pictures) {
				cursor.addRow(new Object[] {Host.folder.getName(), picture.getPath()});
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
