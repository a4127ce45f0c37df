package kr.co.dalraria.global.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.camera.CameraJobTest;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.util.AppPackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubengine.Host;
import stubengine.ShadowFeverNative;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {
	static final ArrayList<String> storedImages = new ArrayList<String>();

	/** The device's media store as a test plays it: the images' file paths. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : storedImages) {
				cursor.addRow(new Object[] {"Camera", path});
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String picture(File dir, String name) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void galleryListsPicksCropsAndCachesThumbnails() throws Exception {
		ShadowFeverNative.clear();
		everytown game = Host.launch();
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		String first = picture(game.getFilesDir(), "a.jpg");
		storedImages.addAll(Arrays.asList(first, picture(game.getFilesDir(), "b.jpg"), "/gone/c.jpg"));

		feverNative.feverCallback(feverNative.HANDLER_GALLERY, 5, "", "");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(GalleryActivity.SELECT_MODE, started.requestCode);
		ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, started.intent).setup();
		GalleryActivity gallery = controller.get();
		for (int i = 0; i < 100 && (GalleryActivity.adapter == null || !GalleryActivity.adapter.warmupDone); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ThumbnailGalleryAdapter adapter = GalleryActivity.adapter;
		assertEquals(adapter, gallery.gridView.getAdapter());
		assertEquals(2, adapter.getCount());
		String key = adapter.keyFor(first);
		assertNotNull(adapter.getFromMemory(key));
		assertTrue(adapter.hasOnDisk(key));

		// a pick opens the crop; its result comes back to the game
		gallery.gridView.performItemClick(null, 0, 0);
		File cropped = CameraJobTest.cropAndSave(gallery);
		assertEquals(new File(AppPackages.getStorageDir(game), "feverCrop.jpg"), cropped);
		CameraJobTest.returnResult(gallery, game, GalleryActivity.SELECT_MODE);
		Host.awaitCall("nativeSetCallbackResult", "(3, 1)");
		controller.destroy();

		// the next gallery's adapter finds the thumbnail in the disk cache
		ThumbnailGalleryAdapter next = new ThumbnailGalleryAdapter(game, new ArrayList<String>(storedImages));
		next.openDiskCache(game, AppPackages.getAppVersionCode(game), 1);
		assertNull(next.getFromMemory(key));
		assertNotNull(next.readFromDisk(key));
	}
}
