/*
 * Follows the engine's camera and image-upload commands through the screens they open, with Host
 * launching the game, stepping it and replaying user taps. A feverCallback starts each flow, the
 * camera screen hands over to the crop screen, and the outcome reaches the engine as a recorded
 * native call that awaitCall waits for. setUp empties the recorded calls so that each test sees
 * only its own.
 */
package kr.co.dalraria.global.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.util.AppPackages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubengine.Host;
import stubengine.ShadowFeverNative;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {
	@Before
	public void setUp() {
		ShadowFeverNative.clear();
	}

	/** Call-back 2 opens the camera screen for result, its preview surface made. */
	private static CameraActivity openCamera() throws Exception {
		// Stepping once lets the started camera activity come up before the top screen is read.
		feverNative.feverCallback(feverNative.HANDLER_CAMERA, 5, "", "");
		Host.step();
		return (CameraActivity) Host.top();
	}

	/** The user saves the crop screen on top (the screens take no second tap within 3 s); returns the file it saved. */
	public static File cropAndSave() throws Exception {
		CropImage crop = (CropImage) Host.top();
		Host.user(":wait 3");
		Host.user(":tap crop_save");
		Host.step();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The crop screen's output extra names the file it saved, which callers compare with the
		// expected path.
		return new File(crop.getIntent().getStringExtra("output"));
	}

	@Test
	public void pictureIsCroppedComesBackAndUploads() throws Exception {
		everytown game = Host.launch();
		CameraActivity camera = openCamera();
		Host.user(":wait 3");
		Host.user(":tap camera_confirm");
		Host.step();
		// The camera writes feverPhoto.jpg into its storageDir before the crop screen takes over.
		assertTrue(new File(camera.storageDir, "feverPhoto.jpg").length() > 0);

		File cropped = cropAndSave();
		assertEquals(new File(AppPackages.getStorageDir(game), "feverCrop.jpg"), cropped);
		assertTrue(cropped.length() > 0);
		// After the crop is saved, the engine receives (2, 1) and the game is back on top.
		Host.awaitCall("nativeSetCallbackResult", "(2, 1)");
		assertEquals(game, Host.top());

		// call-back 4 sends the picture to the server, whose stored path reaches the engine
		feverNative.feverCallback(feverNative.HANDLER_SENDIMAGE, 6, "", StubServer.HTTP_URL + "/game/upload");
		Host.awaitCall("nativesetCaptureImagePath", "/files/uploads/");
	}

	@Test
	public void cancelAndCameraErrorComeBackUnsuccessful() throws Exception {
		Host.launch();
		openCamera();
		Host.user(":tap camera_cancel");
		Host.step();
		Host.awaitCall("nativeSetCallbackResult", "(2, 0)");

		// Clearing again means the next awaitCall can match only the report of the camera error,
		// not the identical one from the cancel.
		ShadowFeverNative.clear();
		CameraActivity camera = openCamera();
		// onCameraError is called directly; the screen finishes with REQUEST_CAMERA as its result
		// code, and the engine still gets (2, 0).
		camera.onCameraError();
		Host.step();
		assertEquals(CameraActivity.REQUEST_CAMERA, shadowOf(camera).getResultCode());
		Host.awaitCall("nativeSetCallbackResult", "(2, 0)");
	}

	@Test
	public void failedUploadTellsEngine() throws Exception {
		everytown game = Host.launch();
		// Deleting the cropped file leaves the upload nothing to send, so the engine is told
		// false.
		new File(AppPackages.getStorageDir(game), "feverCrop.jpg").delete();
		feverNative.feverCallback(feverNative.HANDLER_SENDIMAGE, 6, "", StubServer.HTTP_URL + "/game/upload");
		Host.awaitCall("nativeFileUploadResult", "false");
	}
}
