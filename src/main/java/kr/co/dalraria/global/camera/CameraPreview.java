/*
 * Wraps an android.hardware.Camera in a SurfaceView. The camera is opened when the surface is
 * created, trying the back camera first and then the front. When the surface changes, the preview
 * is sized to the view's aspect ratio, and the camera is released when the surface is destroyed.
 * Cameras are looked up by facing through reflection, falling back to Camera.open() for the back
 * camera. If the fitted preview size differs from the view, the view shrinks itself through
 * resizeToPreview and applies parameters and starts the preview only once the sizes match. Every
 * failure to attach or start releases the camera, nulls the field and reports to the hosting
 * CameraActivity, so the context must be a CameraActivity.
 */
package kr.co.dalraria.global.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	private final String tag = CameraPreview.class.getSimpleName();

	/**
	 * Compared with CameraInfo.facing in openCamera, where 0 is back-facing and 1 is front-facing,
	 * so these are facings, not camera indexes.
	 */
	public final int BACK_CAMERA_ID = 0;
	public final int FRONT_CAMERA_ID = 1;
	//Camera.CameraInfo won't be available on earlier Android version
	public Camera camera = null;
	/**
	 * Set by openCamera: the count reported by reflection, or 1 after the Camera.open() fallback.
	 */
	public int cameraCount = 0;
	public int openedCameraId = 0;
	/**
	 * Stored so that switchCamera and surfaceChanged apply the same rotation when they start the
	 * preview.
	 */
	public int displayRotation = 0;
	public int previewWidth = 0;
	public int previewHeight = 0;

	private Context context;
	private SurfaceHolder holder;
	private OrientationEventListener orientationListener;

	public CameraPreview(Context context)
	{
		super(context);
		logEvent("CameraPreview");
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		// Camera preview needs push buffers on old Android versions; later versions ignore this
		// call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		logEvent("CameraPreview");
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void logEvent(String s)
	{
	}

	/**
	 * Picks the size whose ratio is within 0.05 of w/h and whose height is closest to h, ignoring
	 * ratio only if none matches. For w=1280, h=720 and sizes 1920x1080, 1280x720 and 640x480,
	 * 640x480 fails the ratio check (1.333 vs 1.778) and 1280x720 wins with a height difference of
	 * 0. The result is null only for a null or empty list.
	 */
	private Camera.Size findBestSize(List<Camera.Size> sizes, int w, int h)
	{
		//随意にセット済みwidthとheightを設置済みのListから探す
		final double ASPECT_THRESHOLD = 0.05;
		// If h is 0 the target ratio is infinite or NaN, so every size fails the first pass and
		// the height-only pass decides.
		double targetRatio = (double) w / h;
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		if (sizes == null)
			return optimalSize;

		for (Camera.Size size : sizes)
		{
			//比率は設定値と同じ、サイズは設定値に一番近いの取得
			if (Math.abs((double) size.width / size.height - targetRatio) > ASPECT_THRESHOLD)
				continue;

			// The comparison is strict, so on equal height differences the earlier entry in the
			// list is kept.
			if (Math.abs(size.height - h) < minDiff)
			{
				optimalSize = size;
				minDiff = Math.abs(size.height - h);
			}
		}

		//比率は優先度低くするが、サイズは高くする
		if (optimalSize == null)
		{
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes)
			{
				if (Math.abs(size.height - h) < minDiff)
				{
					optimalSize = size;
					minDiff = Math.abs(size.height - h);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Returns an opened camera whose facing equals id, or null. Each camera index with that facing
	 * is tried in turn until one opens.
	 */
	private Camera openCamera(int id)
	{
		Camera result = null;
		int i = 0;
		logEvent("openCamera");
		try
		{
			Class<?> clazz = Class.forName("android.hardware.Camera");
			if (clazz != null)
			{
				// Reset first, so a reflection failure leaves the count at 0 instead of a stale
				// value.
				cameraCount = 0;
				Method getNumberOfCameras = clazz.getMethod("getNumberOfCameras");
				if(getNumberOfCameras != null)
					cameraCount = (Integer) getNumberOfCameras.invoke(null, (Object[]) null);

				Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
				// One CameraInfo instance is reused and overwritten by each getCameraInfo call.
				Object cameraInfo = (cameraInfoClass != null) ? cameraInfoClass.newInstance() : null;
				Field facing = (cameraInfo != null) ? cameraInfo.getClass().getField("facing") : null;

				Method getCameraInfo = clazz.getMethod("getCameraInfo", new Class[]{int.class, cameraInfoClass});

				// without the camera info or open(int), fall back to Camera.open() below
				if (getCameraInfo != null && cameraInfoClass != null && facing != null)
				{
					for (i = 0; i < cameraCount; ++i)
					{
						getCameraInfo.invoke(null, i, cameraInfo);
						// id is matched against facing, while the index i is what gets opened.
						if (facing.getInt(cameraInfo) == id)
						{
							try{
								Method open = clazz.getMethod("open", new Class[]{int.class});
								if(open != null)
									result = (Camera) open.invoke(null, i);
								else
									break;
							}
							catch(RuntimeException e)
							{
								Log.e(tag, "Camera failed to open: " + e.getLocalizedMessage());
								// A camera that fails to open does not end the search; the next
								// index with the same facing is tried.
								continue;
							}
							catch(InvocationTargetException e)
							{
								Log.e(tag, "Camera failed to open: " + e.getLocalizedMessage());
								continue;
							}
							// Records the facing, not the index that was opened.
							this.openedCameraId = id;
							return result;
						}
					}
				}
			}
		} catch (ClassNotFoundException e)
		{
			Log.e(tag, "ClassNotFoundException" + e.getLocalizedMessage());
		} catch (NoSuchMethodException e)
		{
			Log.e(tag, "NoSuchMethodException" + e.getLocalizedMessage());
		} catch (NoSuchFieldException e)
		{
			Log.e(tag, "NoSuchFieldException" + e.getLocalizedMessage());
		} catch (IllegalAccessException e)
		{
			Log.e(tag, "IllegalAccessException" + e.getLocalizedMessage());
		} catch (InvocationTargetException e)
		{
			Log.e(tag, "InvocationTargetException" + e.getLocalizedMessage());
		} catch (InstantiationException e)
		{
			Log.e(tag, "InstantiationException" + e.getLocalizedMessage());
		} catch (SecurityException e) {
			Log.e(tag, "SecurityException" + e.getLocalizedMessage());
		}

		// Reached after reflection errors, or when no camera of that facing opened. Only a
		// back-facing request falls back, and Camera.open() opens the first back camera.
		if (result == null && id == 0)
		{
			try
			{
				result = Camera.open();
				this.openedCameraId = 0;
				this.cameraCount = 1;
			}
			catch (RuntimeException e)
			{
				Log.e(tag, "Camera failed to open: " + e.getLocalizedMessage());
			}
		}

		return result;
	}

	/**
	 * Tells the activity first, then sets the layout params and fixed surface size to the fitted
	 * preview. The new surface size reaches surfaceChanged, where width and height now match and
	 * the preview is started.
	 */
	public void resizeToPreview()
	{
		logEvent("changeMeasureSize");
		((CameraActivity) getContext()).onPreviewSizeChanged(previewWidth, previewHeight);
		{
			getLayoutParams().width = previewWidth;
			getLayoutParams().height = previewHeight;
			getHolder().setFixedSize(previewWidth, previewHeight);
		}
	}

	/**
	 * Releases any current camera, opens the requested facing and sizes it against the view's
	 * current width and height. If openCamera returns null, camera stays null and no error is
	 * reported.
	 */
	public void switchCamera(int id)
	{
		logEvent("switchCameraFacing");
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		camera = openCamera(id);
		if (camera != null)
		{
			try
			{
				camera.setPreviewDisplay(this.holder);
			} catch (Exception exception)
			{
				camera.release();
				camera = null;
				notifyCameraError();
				return;
			}
			// These parameters reach the camera only in the branch below that calls setParameters;
			// after a resize, surfaceChanged reads fresh parameters instead.
			Camera.Parameters params = camera.getParameters();
			Camera.Size size = findBestSize(params.getSupportedPreviewSizes(), getWidth(), getHeight());
			params.setPreviewSize(size.width, size.height);
			params.setJpegQuality(70);

			// Fits the preview inside the view at the preview's ratio. For a 1280x800 view and a
			// 1280x720 preview (ratio 1.778), the width would be 1422 at full height, so it is
			// clamped to 1280x720.
			float ratio = (float) size.width / size.height;
			previewWidth = (int) (ratio * getHeight());
			previewHeight = getHeight();
			if (previewWidth > getWidth())
			{
				previewWidth = getWidth();
				previewHeight = (int) (getWidth() / ratio);
			}

			// Any mismatch defers the start to the resize path, so the preview is never started
			// into a surface of the wrong shape.
			if (getWidth() != previewWidth || getHeight() != previewHeight)
			{
				resizeToPreview();
			} else
			{
				try
				{
					size = findBestSize(params.getSupportedPictureSizes(), getWidth(), getHeight());
					params.setPictureSize(size.width, size.height);
					camera.setParameters(params);

					camera.setDisplayOrientation(displayRotation);
					camera.startPreview();
				} catch (Exception e)
				{
					e.printStackTrace();
					camera.release();
					camera = null;
					notifyCameraError();
				}
			}
		}
	}

	/**
	 * The cast throws ClassCastException if the view was inflated in a context that is not a
	 * CameraActivity.
	 */
	public void notifyCameraError()
	{
		((CameraActivity) getContext()).onCameraError();
	}

	/**
	 * The degree is stored even without a camera, so a later start uses it. The preview is stopped
	 * around setDisplayOrientation because older API levels reject that call during preview.
	 */
	public void setDisplayRotation(int degree)
	{
		logEvent("switchCameraRotate");
		displayRotation = degree;
		if (camera != null)
		{
			try
			{
				camera.stopPreview();
				camera.setDisplayOrientation(degree);
				camera.startPreview();
			} catch (Exception e)
			{
				e.printStackTrace();
				camera.release();
				camera = null;
				notifyCameraError();
			}
		}
	}

	/**
	 * Repeats switchCamera's sizing, but uses the width and height reported by the surface, and
	 * sets JPEG quality 70 only when parameters are applied.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		logEvent("surfaceChanged " + width + ", " + height);
		if (camera != null)
		{
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = findBestSize(parameters.getSupportedPreviewSizes(), width, height);
			parameters.setPreviewSize(size.width, size.height);
			float ratio = (float) size.width / size.height;
			previewWidth = (int) (ratio * height);
			previewHeight = height;
			if (previewWidth > width)
			{
				previewWidth = width;
				previewHeight = (int) (width / ratio);
			}

			if (width != previewWidth || height != previewHeight)
			{
				resizeToPreview();
			} else
			{
				try
				{
					// Picture size is chosen against the view size, not the preview size.
					size = findBestSize(parameters.getSupportedPictureSizes(), width, height);
					parameters.setPictureSize(size.width, size.height);
					parameters.setJpegQuality(70);
					camera.setParameters(parameters);

					camera.setDisplayOrientation(displayRotation);
					camera.startPreview();
				} catch (Exception e)
				{
					e.printStackTrace();
					camera.release();
					camera = null;
					notifyCameraError();
				}
			}
		}
	}

	/**
	 * Opens and attaches a camera without starting it; surfaceChanged, which follows, sizes the
	 * camera and starts the preview.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		logEvent("surfaceCreated");
		camera = openCamera(BACK_CAMERA_ID);
		if (camera == null)
			camera = openCamera(FRONT_CAMERA_ID);
		if (camera != null)
		{
			try
			{
				camera.setPreviewDisplay(holder);
			} catch (Exception e)
			{
				camera.release();
				camera = null;

				notifyCameraError();
			}
		}
	}

	/**
	 * Releasing here frees the camera while the surface is gone; surfaceCreated opens it again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		logEvent("surfaceDestroyed");
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

}
