package kr.co.dalraria.global.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/** Charsets and file helpers of the disk cache. */
final class CacheUtil {

	static final Charset CHARSET = Charset.forName("UTF-8");
	static final Charset US_ASCII = Charset.forName("US-ASCII");

	private CacheUtil() {
	}

	/** Deletes everything under dir, recursively; dir itself stays. */
	static void deleteContents(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("not a readable directory: " + dir);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			if (!file.delete()) {
				throw new IOException("failed to delete file: " + file);
			}
		}
	}

	static void deleteIfExists(File file) throws IOException {
		if (file.exists() && !file.delete()) {
			throw new IOException();
		}
	}
}
