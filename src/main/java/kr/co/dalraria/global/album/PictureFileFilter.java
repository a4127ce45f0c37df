package kr.co.dalraria.global.album;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the picture files of a directory for the media scan. Directories are rejected.
 */
class PictureFileFilter implements FileFilter {
	final MediaScannerClient client;

	PictureFileFilter(MediaScannerClient client) {
		this.client = client;
	}

	@Override
	public boolean accept(File file) {
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName().toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
