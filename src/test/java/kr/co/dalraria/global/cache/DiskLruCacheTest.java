/*
 * Exercises DiskLruCache with one value per entry in a temporary directory: writes go through
 * edit, set and commit, and reads go through get and a Snapshot that has to be closed. The tests
 * cover removal, locking while an edit is open, eviction by size, and rebuilding state from the
 * journal on reopen, including reopening under a different version.
 */
package kr.co.dalraria.global.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskLruCacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void put(DiskLruCache cache, String key, String value) throws IOException {
		CacheEditor editor = cache.edit(key);
		editor.set(0, value);
		editor.commit();
	}

	/**
	 * Returns null for a missing key; the finally block closes the snapshot even if reading
	 * throws.
	 */
	private static String read(DiskLruCache cache, String key) throws IOException {
		Snapshot snapshot = cache.get(key);
		if (snapshot == null) {
			return null;
		}
		try {
			return DiskLruCache.inputStreamToString(snapshot.getInputStream(0));
		} finally {
			snapshot.close();
		}
	}

	@Test
	public void putGetRemove() throws IOException {
		// open takes the directory, the version, the number of values per entry and the maximum
		// size; with one value the value file is named after the key plus .0.
		DiskLruCache cache = DiskLruCache.open(folder.getRoot(), 1, 1, 100);
		assertNull(cache.get("k1"));
		put(cache, "k1", "hello");
		assertEquals("hello", read(cache, "k1"));
		assertTrue(new File(folder.getRoot(), "k1.0").exists());

		assertTrue(cache.remove("k1"));
		assertNull(cache.get("k1"));
		assertFalse(new File(folder.getRoot(), "k1.0").exists());
		cache.close();
	}

	@Test
	public void editWhileEditingAndAbort() throws IOException {
		DiskLruCache cache = DiskLruCache.open(folder.getRoot(), 1, 1, 100);
		CacheEditor editor = cache.edit("k1");
		// A second edit of a key that is already being edited returns null instead of a second
		// editor.
		assertNull(cache.edit("k1"));
		editor.set(0, "never");
		editor.abort();
		assertNull(cache.get("k1"));
		cache.close();
	}

	@Test
	public void trimPastMaxSizeEvictsLeastRecentlyUsed() throws IOException {
		// A maximum of 10 holds two four-byte values but not three; reading a after b leaves b
		// least recently used, so adding c evicts b.
		DiskLruCache cache = DiskLruCache.open(folder.getRoot(), 1, 1, 10);
		put(cache, "a", "aaaa");
		put(cache, "b", "bbbb");
		read(cache, "a");
		put(cache, "c", "cccc");
		cache.flush();
		assertNull(cache.get("b"));
		assertEquals("aaaa", read(cache, "a"));
		assertEquals("cccc", read(cache, "c"));
		cache.close();
	}

	@Test
	public void reopenReadsJournal() throws IOException {
		DiskLruCache cache = DiskLruCache.open(folder.getRoot(), 1, 1, 100);
		put(cache, "kept", "value");
		put(cache, "gone", "value");
		cache.remove("gone");
		// This editor is neither committed nor aborted, so its entry is still unfinished at close
		// and must not appear after reopening.
		cache.edit("open").set(0, "unfinished");
		cache.close();

		cache = DiskLruCache.open(folder.getRoot(), 1, 1, 100);
		assertEquals("value", read(cache, "kept"));
		assertNull(cache.get("gone"));
		assertNull(cache.get("open"));
		cache.close();

		// another app version starts empty
		cache = DiskLruCache.open(folder.getRoot(), 2, 1, 100);
		assertNull(cache.get("kept"));
		cache.close();
	}
}
