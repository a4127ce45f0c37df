package kr.co.dalraria.global.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.feverNative;

/**
 * Downloads the resource pack (a zip) from params[0] and unpacks it into the folder params[1].
 * The engine hears, on the GL thread, the download progress in percent, the unzip status
 * (UNZIP_STARTED, then UNZIP_FINISHED) and the completion. A failure is only logged.
 */
public class ResourceDownloadTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = "ResourceDownloadTask";
	public static final int UNZIP_STARTED = 1;
	public static final int UNZIP_FINISHED = 2;

	private final feverNative nativeBridge;

	public ResourceDownloadTask(Context context, feverNative nativeBridge) {
		this.nativeBridge = nativeBridge;
	}

	/**
	 * Called on the download thread. Posted straight to the GL queue, so the engine hears the
	 * progress before the unzip status.
	 */
	void onReceived(final int percent) {
		everytown.getGlSurfaceView().queueEvent(new Runnable() {
			@Override
			public void run() {
				feverNative.feverresDownloadProgress(percent);
			}
		});
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		File dir = new File(params[1]);
		File zip = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		try {
			HttpDownload.toFile(url, zip, this);
			postUnZipStatus(UNZIP_STARTED);
			unzip(zip, dir);
			postUnZipStatus(UNZIP_FINISHED);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "resource download failed: " + url, e);
			return false;
		} finally {
			zip.delete();
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			everytown.getGlSurfaceView().queueEvent(new Runnable() {
				@Override
				public void run() {
					feverNative.feverresDownloadComplete();
				}
			});
		}
	}

	private void postUnZipStatus(final int status) {
		everytown.getGlSurfaceView().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeBridge.setUnZipStatus(status);
			}
		});
	}

	private static void unzip(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				if (!(file.getCanonicalPath() + File.separator).startsWith(dir.getCanonicalPath() + File.separator)) {
					throw new IOException("zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
