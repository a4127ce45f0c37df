/*
 * Runs the gallery path end to end. The engine's gallery callback opens GalleryActivity over a
 * folder of generated JPEGs, and the thumbnail adapter warms its memory and disk caches. A user
 * pick opens the crop, and the cropped file's result is reported back to the engine. A second
 * adapter built afterwards over the same file shows that the thumbnail survives in the disk cache
 * while a new memory cache starts empty.
 */
package kr.co.dalraria.global.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.camera.CameraJobTest;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.util.AppPackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubengine.Host;
import stubengine.ShadowFeverNative;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {
	/**
	 * Writes a 64x48 RGB_565 bitmap as a quality-90 JPEG into dir and returns its path, so the
	 * gallery has real decodable images.
	 */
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
		Host.folder = new File(game.getFilesDir(), "pictures");
		Host.folder.mkdirs();
		String first = picture(Host.folder, "a.jpg");
		picture(Host.folder, "b.jpg");
		Files.createSymbolicLink(new File(Host.folder, "c.jpg").toPath(), Paths.get("/gone/c.jpg")); // listed, but no file

		feverNative.feverCallback(feverNative.HANDLER_GALLERY, 5, "", "");
		// Host.step() brings up the activity that the callback started, which Host.top() then
		// returns.
		Host.step();
		GalleryActivity gallery = (GalleryActivity) Host.top();
		// Thumbnails warm up off the main thread. The loop polls up to 100 times at 50 ms (about 5
		// s), idling the main looper so posted results land, until the adapter exists and reports
		// warmupDone.
		for (int i = 0; i < 100 && (GalleryActivity.adapter == null || !GalleryActivity.adapter.warmupDone); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ThumbnailGalleryAdapter adapter = GalleryActivity.adapter;
		assertEquals(adapter, gallery.gridView.getAdapter());
		// The folder has three entries, but c.jpg points at nothing, so only the two real JPEGs
		// count.
		assertEquals(2, adapter.getCount());
		// This is the cache key of the first picture; after warmup its thumbnail must be both in
		// memory and on disk.
		String key = adapter.keyFor(first);
		assertNotNull(adapter.getFromMemory(key));
		assertTrue(adapter.hasOnDisk(key));

		// a pick opens the crop; its result comes back to the game
		Host.user(":pick 1");
		Host.step();
		// The helper shared with the camera test drives the crop screen; the saved file must be
		// feverCrop.jpg in the app's storage dir.
		File cropped = CameraJobTest.cropAndSave();
		assertEquals(new File(AppPackages.getStorageDir(game), "feverCrop.jpg"), cropped);
		// awaitCall waits for the asynchronous native callback carrying exactly these arguments.
		Host.awaitCall("nativeSetCallbackResult", "(3, 1)");

		// the next gallery's adapter finds the thumbnail in the disk cache
		ThumbnailGalleryAdapter next = new ThumbnailGalleryAdapter(game, new ArrayList<String>(Arrays.asList(first)));
		// The cache is opened for the same app version code, so the new adapter's memory cache is
		// empty while a disk read returns the stored thumbnail.
		next.openDiskCache(game, AppPackages.getAppVersionCode(game), 1);
		assertNull(next.getFromMemory(key));
		assertNotNull(next.readFromDisk(key));
	}
}
