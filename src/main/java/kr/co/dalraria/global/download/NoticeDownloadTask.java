package kr.co.dalraria.global.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.feverNative;

/**
 * Downloads one notice image from params[0] into the file params[1]. When it is saved, the engine
 * hears the file index on the GL thread. A failure is only logged.
 */
public class NoticeDownloadTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = "NoticeDownloadTask";

	private final Context context;
	private final feverNative nativeBridge;
	private final long fileIdx;

	public NoticeDownloadTask(Context context, feverNative nativeBridge, long fileIdx) {
		this.context = context;
		this.nativeBridge = nativeBridge;
		this.fileIdx = fileIdx;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpDownload.toFile(params[0], new File(params[1]), null);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "download failed: " + params[0], e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			everytown.getGlSurfaceView().queueEvent(new Runnable() {
				@Override
				public void run() {
					feverNative.fevernoticeDownloadComplete((int) fileIdx);
				}
			});
		}
	}
}
