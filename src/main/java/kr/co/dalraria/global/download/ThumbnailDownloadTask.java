package kr.co.dalraria.global.download;

import android.content.Context;

import kr.co.dalraria.global.feverNative;

/**
 * Downloads one thumbnail from params[0] into the file params[1]. When it is saved, the engine
 * hears the file index on the GL thread. A failure is only logged.
 */
public class ThumbnailDownloadTask extends FileDownloadTask {
	public ThumbnailDownloadTask(Context context, feverNative nativeBridge, long fileIdx) {
		super(fileIdx);
	}

	@Override
	void notifyComplete(int fileIdx) {
		feverNative.feverthumbnailDownloadComplete(fileIdx);
	}
}
