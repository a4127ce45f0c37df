package kr.co.dalraria.global.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/** One key of the cache: the lengths of its values and the edit in progress, if any. */
final class CacheEntry {

	final DiskLruCache cache;
	final String key;

	/** Lengths of this entry's files. */
	final long[] lengths;

	/** True once this entry has been committed at least once. */
	boolean readable;

	/** The ongoing edit, or null if this entry is not being edited. */
	CacheEditor current;

	CacheEntry(DiskLruCache cache, String key) {
		this.cache = cache;
		this.key = key;
		this.lengths = new long[cache.valueCount];
	}

	String getLengths() {
		StringBuilder result = new StringBuilder();
		for (long size : lengths) {
			result.append(' ').append(size);
		}
		return result.toString();
	}

	/** Sets the lengths from the journal's decimal numbers. */
	void setLengths(String[] strings) throws IOException {
		if (strings.length != cache.valueCount) {
			throw new IOException("unexpected journal line: " + Arrays.toString(strings));
		}
		try {
			for (int i = 0; i < strings.length; i++) {
				lengths[i] = Long.parseLong(strings[i]);
			}
		} catch (NumberFormatException e) {
			throw new IOException("unexpected journal line: " + Arrays.toString(strings));
		}
	}

	File getCleanFile(int i) {
		return new File(cache.directory, key + "." + i);
	}

	File getDirtyFile(int i) {
		return new File(cache.directory, key + "." + i + ".tmp");
	}
}
