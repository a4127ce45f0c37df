/*
 * Holds the cache's lock throughout. It does nothing once journalWriter is null; otherwise it
 * trims the cache and rewrites the journal if needed.
 */
package kr.co.dalraria.global.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

/** Trims the cache and rebuilds its journal when needed. */
class CacheCleanup implements Callable<Void> {

	final DiskLruCache cache;

	CacheCleanup(final DiskLruCache cache) {
		this.cache = cache;
	}

	@Override
	public Void call() throws IOException {
		return only_rebuild();
	}

	public Void only_rebuild() throws IOException {
		synchronized (cache) {
			if (cache.journalWriter == null) {
				return null;
			}
			cache.trimToSize();
			if (cache.journalRebuildRequired()) {
				cache.rebuildJournal();
				// The redundant-operation count restarts for the rewritten journal.
				cache.redundantOpCount = 0;
			}
		}
		return null;
	}

}
