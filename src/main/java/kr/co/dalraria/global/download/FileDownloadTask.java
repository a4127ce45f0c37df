package kr.co.dalraria.global.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import kr.co.dalraria.global.everytown.everytown;

/**
 * Downloads one file from params[0] into the file params[1]. When it is saved, the engine hears
 * the file index on the GL thread through notifyComplete. A failure is only logged.
 */
abstract class FileDownloadTask extends AsyncTask<String, Void, Boolean> {
	private final long fileIdx;

	FileDownloadTask(long fileIdx) {
		this.fileIdx = fileIdx;
	}

	/** Runs on the GL thread once the file is saved. */
	abstract void notifyComplete(int fileIdx);

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpDownload.toFile(params[0], new File(params[1]), null);
			return true;
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "download failed: " + params[0], e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			everytown.getGlSurfaceView().queueEvent(new Runnable() {
				@Override
				public void run() {
					notifyComplete((int) fileIdx);
				}
			});
		}
	}
}
