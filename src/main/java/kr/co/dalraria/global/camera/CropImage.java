package kr.co.dalraria.global.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kr.co.dalraria.global.everytown.R;

/**
 * Crop screen. Shows the picture at extra "image-path" with a crop square on the face it finds
 * (or in the middle), lets the user move and size it, and on save writes the square, scaled to
 * outputX x outputY, in outputFormat to the file path in extra "output", then returns RESULT_OK.
 * Cancel returns RESULT_CANCELED.
 */
public class CropImage extends TaskHost {
	private static final String TAG = "CropImage";

	final Handler handler = new Handler();
	long lastSaveTime;
	Bitmap bitmap;
	CropImageView imageView;
	HighlightView crop;
	boolean waitingToPick;
	boolean circleCrop = false;
	boolean doFaceDetection = true;
	int aspectX;
	int aspectY;
	private int outputX;
	private int outputY;
	private boolean scale;
	private String outputPath;
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

	void log(String s) {
		Log.d(TAG, s);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_crop);

		imageView = (CropImageView) findViewById(R.id.crop_image);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			outputPath = extras.getString("output");
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			scale = extras.getBoolean("scale", true);
			circleCrop = extras.getBoolean("circleCrop", false);
			if (extras.getString("outputFormat") != null) {
				outputFormat = Bitmap.CompressFormat.valueOf(extras.getString("outputFormat"));
			}
			bitmap = CameraUtils.loadBitmap(extras.getString("image-path"));
		}
		if (bitmap == null) {
			log("cannot load " + (extras != null ? extras.getString("image-path") : null));
			finish();
			return;
		}

		findViewById(R.id.crop_save).setOnClickListener(new SaveClickListener(this));
		findViewById(R.id.crop_cancel).setOnClickListener(new CancelClickListener2(this));

		imageView.setImageBitmap(bitmap);
		CameraUtils.runWithProgress(this, null, "Please wait\u2026", new FaceDetectTask(this), handler);
	}

	/**
	 * Writes the chosen square to the output path and returns RESULT_OK. Does nothing while no
	 * square is chosen (several faces, none picked yet).
	 */
	void saveCrop() {
		if (crop == null) {
			return;
		}
		Rect r = crop.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		int width = outputX != 0 ? outputX : r.width();
		int height = outputY != 0 ? outputY : r.height();
		// With scale a smaller square is enlarged to the output size; without it, it is centred.
		Bitmap output = CameraUtils.cropToFit(new Matrix(), cropped, width, height, scale);
		// createBitmap may hand back its source, and the shown bitmap is never freed here.
		if (cropped != output && cropped != bitmap) {
			cropped.recycle();
		}

		OutputStream out = null;
		try {
			out = new FileOutputStream(outputPath);
			output.compress(outputFormat, 90, out);
		} catch (IOException e) {
			log("cannot save " + outputPath + ": " + e);
			return;
		} finally {
			CameraUtils.closeQuietly(out);
			if (output != bitmap) {
				output.recycle();
			}
		}
		setResult(RESULT_OK);
		finish();
	}
}
