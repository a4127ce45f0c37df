package kr.co.dalraria.global.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.valdaria.weme.SdkTestSupport;

import java.io.File;
import java.time.Duration;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.util.AppPackages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import stubengine.Host;
import stubengine.ShadowFeverNative;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {
	@BeforeClass
	public static void startServer() throws Exception {
		SdkTestSupport.server();
	}

	@Before
	public void setUp() {
		ShadowFeverNative.clear();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = 0;
		ShadowCamera.addCameraInfo(0, back);
	}


	/** Call-back 2 opens the camera screen for result; the system builds it and its surface comes. */
	private static CameraActivity openCamera(everytown game) {
		feverNative.feverCallback(feverNative.HANDLER_CAMERA, 5, "", "");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(CameraActivity.REQUEST_CAMERA, started.requestCode);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
		camera.preview.surfaceCreated(camera.preview.getHolder());
		return camera;
	}

	/** Hands a finished activity's result to the one that started it, as the system does. */
	public static void returnResult(Activity from, Activity to, int requestCode) {
		assertTrue(from.isFinishing());
		shadowOf(to).callOnActivityResult(requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Saves the crop screen started by from, and hands its result back. */
	public static File cropAndSave(Activity from) throws InterruptedException {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(7, started.requestCode);
		CropImage crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
		for (int i = 0; i < 100 && crop.crop == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the screens take no second tap within 3 s of (Robolectric's) clock
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		crop.findViewById(R.id.crop_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		returnResult(crop, from, 7);
		return new File(started.intent.getStringExtra("output"));
	}

	@Test
	public void pictureIsCroppedComesBackAndUploads() throws Exception {
		everytown game = Host.launch();
		CameraActivity camera = openCamera(game);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		camera.findViewById(R.id.camera_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(camera.preview.camera).invokeAutoFocusCallback(true, camera.preview.camera);
		assertTrue(new File(camera.storageDir, "feverPhoto.jpg").length() > 0);

		File cropped = cropAndSave(camera);
		assertEquals(new File(AppPackages.getStorageDir(game), "feverCrop.jpg"), cropped);
		assertTrue(cropped.length() > 0);
		returnResult(camera, game, CameraActivity.REQUEST_CAMERA);
		Host.awaitCall("nativeSetCallbackResult", "(2, 1)");

		// call-back 4 sends the picture to the server, whose stored path reaches the engine
		feverNative.feverCallback(feverNative.HANDLER_SENDIMAGE, 6, "", StubServer.HTTP_URL + "/game/upload");
		Host.awaitCall("nativesetCaptureImagePath", "/files/uploads/");
	}

	@Test
	public void cancelAndCameraErrorComeBackUnsuccessful() throws Exception {
		everytown game = Host.launch();
		CameraActivity camera = openCamera(game);
		camera.findViewById(R.id.camera_cancel).performClick();
		returnResult(camera, game, CameraActivity.REQUEST_CAMERA);
		Host.awaitCall("nativeSetCallbackResult", "(2, 0)");

		ShadowFeverNative.clear();
		camera = openCamera(game);
		camera.onCameraError();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CameraActivity.REQUEST_CAMERA, shadowOf(camera).getResultCode());
		returnResult(camera, game, CameraActivity.REQUEST_CAMERA);
		Host.awaitCall("nativeSetCallbackResult", "(2, 0)");
	}

	@Test
	public void failedUploadTellsEngine() throws Exception {
		everytown game = Host.launch();
		new File(AppPackages.getStorageDir(game), "feverCrop.jpg").delete();
		feverNative.feverCallback(feverNative.HANDLER_SENDIMAGE, 6, "", StubServer.HTTP_URL + "/game/upload");
		Host.awaitCall("nativeFileUploadResult", "false");
	}
}
