package kr.co.dalraria.global.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * One edit of one entry. Only the editor held in entry.current may open streams; any other caller
 * gets IllegalStateException.
 */
public final class CacheEditor {

	final DiskLruCache cache;
	final CacheEntry entry;
	final boolean[] written;
	boolean hasErrors;
	private boolean committed;

	/**
	 * @param entry
	 *            The entry being edited.
	 */
	CacheEditor(DiskLruCache cache, CacheEntry entry) {
		this.cache = cache;
		this.entry = entry;
		// Writes are tracked only for entries never made readable. For readable entries the array
		// stays null and is never indexed.
		this.written = (entry.readable) ? null : new boolean[cache.valueCount];
	}
	
	/**
	 * Returns an unbuffered input stream to read the last committed value,
	 * or null if no value has been committed.
	 */
	public InputStream newInputStream(int partyId) {
		synchronized (cache) {
			// An editor stops being current once it is committed or aborted.
			if (entry.current != this) {
				throw new IllegalStateException();
			}
			if (!entry.readable) {
				return null;
			}
			try {
				return new FileInputStream(entry.getCleanFile(partyId));
			} catch (FileNotFoundException e) {
				return null;
			}
		}
	}
	
	/**
	 * Commits this edit. This releases the edit lock so another edit may be
	 * started on the same key.
	 */
	public void commit() throws IOException {
		// hasErrors is set by FaultHidingOutputStream on any failed write, flush or close. A
		// failed edit is aborted and then its key is removed.
		if (hasErrors) {
			// A write failed. Clean up.
			cache.only_abort(this, false);
			cache.remove(entry.key);
		} else {
			cache.only_abort(this, true);
		}
		// Reached only if only_abort did not throw. After this, abortUnlessCommitted does nothing.
		committed = true;
	}
	
	/**
	 * Sets the value at {@code partyId} to {@code value}.
	 */
	public void set(int partyId, String value) throws IOException {
		Writer writer = null;
		try {
			// Close failures are recorded in hasErrors rather than thrown, so call commit
			// afterwards to apply or discard.
			writer = new OutputStreamWriter(newOutputStream(partyId), CacheUtil.CHARSET);
			writer.write(value);
		} finally {
			IoUtils.closeQuietly(writer);
		}
	}
	
	/**
	 * Returns the last committed value at {@code partyId} as a string, or null if no value
	 * has been committed.
	 */
	public String getString(int partyId) throws IOException {
		InputStream in = newInputStream(partyId);
		return in != null ? DiskLruCache.inputStreamToString(in) : null;
	}

	/**
	 * Aborts this edit. This releases the edit lock so another edit may be
	 * started on the same key.
	 */
	public void abort() throws IOException {
		cache.only_abort(this, false);
	}

	/**
	 * Returns an unbuffered output stream to write the value at
	 * {@code partyId}. Write errors are not thrown; they make
	 * {@link #commit()} discard the entry.
	 */
	public OutputStream newOutputStream(int partyId) {
		synchronized (cache) {
			if (entry.current != this) {
				throw new IllegalStateException();
			}
			if (!entry.readable) {
				// partyId must be in 0..valueCount-1, or a new entry throws
				// ArrayIndexOutOfBoundsException here.
				written[partyId] = true;
			}
			File dirtyFile = entry.getDirtyFile(partyId);
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(dirtyFile);
			} catch (FileNotFoundException e) {
				// Attempt to recreate the cache directory.
				cache.directory.mkdirs();
				try {
					outputStream = new FileOutputStream(dirtyFile);
				} catch (FileNotFoundException e2) {
					// We are unable to recover. Silently swallow the fault.
					return DiskLruCache.NULL_OUTPUT_STREAM;
				}
			}
			// Wrapping turns later I/O failures into hasErrors instead of exceptions.
			return new FaultHidingOutputStream(this, outputStream);
		}
	}

	/**
	 * Aborts this edit unless it was committed.
	 */
	public void abortUnlessCommitted() {
		// Meant for finally blocks. An IOException from abort is dropped.
		if (!committed) {
			try {
				abort();
			} catch (IOException ignored) {
			}
		}
	}

}
