/*
 * Runs a camera screen. The screen's preview view and three buttons are wired to listener objects,
 * and each listener is given this activity. An orientation listener is enabled in onCreate and
 * disabled in onDestroy. On every resume the screen is locked to landscape or reverse landscape,
 * and the preview's display rotation is set to 0 or 180, depending on whether cameraFacing equals
 * the preview's front-camera id. A RESULT_OK from request code 7 is passed back as RESULT_OK and
 * finishes the activity.
 */
package kr.co.dalraria.global.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.util.AppPackages;

public class CameraActivity extends Activity
{
	public static final int REQUEST_CAMERA = 1001;

	/**
	 * The body is empty, so every call in this class does nothing, though callers still build
	 * their argument strings.
	 */
	final void logEvent(String s)
	{
	}

	/**
	 * CameraPreview.resizeToPreview calls this with its computed size before it shrinks itself;
	 * the body is empty here.
	 */
	public void onPreviewSizeChanged(int width, int height)
	{
	}

	/**
	 * CameraPreview.notifyCameraError calls this after it has released its camera; runOnUiThread
	 * moves the work onto the UI thread when the report comes from elsewhere.
	 */
	public void onCameraError()
	{
		runOnUiThread(new FinishWithResultRunnable(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		logEvent("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			// Any other request code, or a result other than RESULT_OK for code 7, leaves this
			// activity open.
			case 7:
				if (resultCode == RESULT_OK)
				{
					// An empty intent is returned, so the caller gets only the result code.
					Intent confirmedResult = new Intent();
					setResult(RESULT_OK, confirmedResult);
					finish();
				}
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The handler only logs, so no layout or camera state is changed here on rotation.
		logEvent("onConfigurationChanged" + newConfig.orientation);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_camera);

		// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decoration areas.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		activity = this;
		timer = new Timer();
		timerTask = new NoOpTimerTask(this);

		this.storageDir = AppPackages.getStorageDir(this);
		this.cropFileName = "feverCrop.jpg";
		this.photoFileName = "feverPhoto.jpg";
		this.lastShutterTime = 0;
		this.lastTapTime = 0;

		// The layout must hold a CameraPreview with this id, or the cast throws
		// ClassCastException.
		preview = (CameraPreview) findViewById(R.id.camera_preview);
		preview.setOnClickListener(new AutoFocusClickListener(this));

		confirmButton = (Button) findViewById(R.id.camera_confirm);
		confirmButton.setOnClickListener(new CaptureClickListener(this));

		cancelButton = (Button) findViewById(R.id.camera_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		switchButton = (ImageButton) findViewById(R.id.camera_switch);
		switchButton.setOnClickListener(new SwitchClickListener(this));

		// Enabled here and disabled in onDestroy, so the listener lives exactly as long as the
		// activity.
		orientationListener = new ActivityOrientationListener(this, this);
		orientationListener.enable();
	}

	@Override
	protected void onDestroy()
	{
		logEvent( "onDestroy");
		orientationListener.disable();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		logEvent( "onResume");
		// SCREEN_ORIENTATION_REVERSE_LANDSCAPE exists only from API 9, so older devices skip both
		// the lock and the rotation.
		if (Build.VERSION.SDK_INT >= 9)
		{
			// cameraFacing starts at -1, so until it is set it matches no id and the back-camera
			// case is used: LANDSCAPE with rotation 0.
			setRequestedOrientation(cameraFacing == preview.FRONT_CAMERA_ID ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			preview.setDisplayRotation(cameraFacing == preview.FRONT_CAMERA_ID ? 180 : 0);
		}
		super.onResume();
	}

	/**
	 * Holds -1 from the constructor until set; onResume compares it with preview.FRONT_CAMERA_ID.
	 */
	int cameraFacing;
	String storageDir;
	String photoFileName;
	String cropFileName;
	CameraPreview preview;
	ImageButton switchButton;
	Button confirmButton;
	private Button cancelButton;
	Activity activity;
	Timer timer;
	TimerTask timerTask;
	long lastTapTime;
	long lastShutterTime;

	private OrientationEventListener orientationListener;
	private final String logTag = CameraActivity.class.getSimpleName();
	private final int STATE_OFF = 0;
	private final int STATE_ON = 1;

	/**
	 * Runs before onCreate, so the three picture callbacks exist before any view or camera does.
	 */
	public CameraActivity()
	{
		cameraFacing = -1;
		lastTapTime = 0;
		lastShutterTime = 0;
		shutterCallback = new CameraShutterCallback(this);
		rawCallback = new EmptyPictureCallback(this);
		jpegCallback = new SavePictureCallback(this);
	}

	Camera.ShutterCallback shutterCallback;
	Camera.PictureCallback rawCallback;
	Camera.PictureCallback jpegCallback;

}
