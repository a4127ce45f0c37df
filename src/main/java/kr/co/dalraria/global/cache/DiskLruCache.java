package kr.co.dalraria.global.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * A cache of files in one directory, bounded in bytes, evicting the least recently used entry.
 * Each entry has a key and valueCount values. A journal file records every edit (DIRTY), commit
 * (CLEAN with the lengths), removal (REMOVE) and read (READ), so the cache survives a restart.
 */
public final class DiskLruCache implements Closeable {

	static final String JOURNAL_FILE = "journal";
	static final String JOURNAL_FILE_TEMP = "journal.tmp";
	static final String JOURNAL_FILE_BACKUP = "journal.bkp";
	static final String MAGIC = "kr.co.dalraria.global.cache.DiskLruCache";
	static final String VERSION_1 = "1";
	static final Pattern LEGAL_KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,64}");
	private static final String CLEAN = "CLEAN";
	private static final String DIRTY = "DIRTY";
	private static final String REMOVE = "REMOVE";
	private static final String READ = "READ";

	static final OutputStream NULL_OUTPUT_STREAM = new NullOutputStream();

	final File directory;
	private final File journalFile;
	private final File journalFileTmp;
	private final File journalFileBackup;
	private final int appVersion;
	private final long maxSize;
	final int valueCount;
	private long size = 0;
	Writer journalWriter;
	private final LinkedHashMap<String, CacheEntry> lruEntries = new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);
	int redundantOpCount;

	/** One background thread, to trim the cache and rebuild the journal. */
	final ThreadPoolExecutor executorService =
			new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private final CacheCleanup cleanupCallable = new CacheCleanup(this);

	private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
		this.directory = directory;
		this.appVersion = appVersion;
		this.journalFile = new File(directory, JOURNAL_FILE);
		this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
		this.journalFileBackup = new File(directory, JOURNAL_FILE_BACKUP);
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * Opens the cache in directory, creating it if none exists there. A journal of another
	 * appVersion or valueCount, or one that cannot be read, clears the directory.
	 */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		if (valueCount <= 0) {
			throw new IllegalArgumentException("valueCount <= 0");
		}

		// A backup is left when a rebuild stopped half way.
		File backupFile = new File(directory, JOURNAL_FILE_BACKUP);
		if (backupFile.exists()) {
			File journalFile = new File(directory, JOURNAL_FILE);
			if (journalFile.exists()) {
				backupFile.delete();
			} else {
				renameTo(backupFile, journalFile, false);
			}
		}

		DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		if (cache.journalFile.exists()) {
			try {
				cache.readJournal();
				cache.processJournal();
				cache.journalWriter = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), CacheUtil.US_ASCII));
				return cache;
			} catch (IOException journalIsCorrupt) {
				cache.delete();
			}
		}

		directory.mkdirs();
		cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
		cache.rebuildJournal();
		return cache;
	}

	private void readJournal() throws IOException {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(journalFile), CacheUtil.US_ASCII), 8192);
		try {
			String magic = reader.readLine();
			String version = reader.readLine();
			String appVersionString = reader.readLine();
			String valueCountString = reader.readLine();
			String blank = reader.readLine();
			if (!MAGIC.equals(magic)
					|| !VERSION_1.equals(version)
					|| !Integer.toString(appVersion).equals(appVersionString)
					|| !Integer.toString(valueCount).equals(valueCountString)
					|| !"".equals(blank)) {
				throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
						+ valueCountString + ", " + blank + "]");
			}

			int lineCount = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				readJournalLine(line);
				lineCount++;
			}
			redundantOpCount = lineCount - lruEntries.size();
		} finally {
			IoUtils.closeQuietly(reader);
		}
	}

	private void readJournalLine(String line) throws IOException {
		String[] parts = line.split(" ");
		if (parts.length < 2) {
			throw new IOException("unexpected journal line: " + line);
		}
		String command = parts[0];
		String key = parts[1];

		if (parts.length == 2 && command.equals(REMOVE)) {
			lruEntries.remove(key);
			return;
		}

		CacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new CacheEntry(this, key);
			lruEntries.put(key, entry);
		}

		if (parts.length == valueCount + 2 && command.equals(CLEAN)) {
			entry.readable = true;
			entry.current = null;
			entry.setLengths(ArrayUtils.copyOfRange(parts, 2, parts.length));
		} else if (parts.length == 2 && command.equals(DIRTY)) {
			entry.current = new CacheEditor(this, entry);
		} else if (parts.length == 2 && command.equals(READ)) {
			// Nothing more: the lookup above has made the entry the most recently used.
		} else {
			throw new IOException("unexpected journal line: " + line);
		}
	}

	/**
	 * Computes the size and drops the entries whose edit never ended: their dirty files and any
	 * clean files they had.
	 */
	private void processJournal() throws IOException {
		CacheUtil.deleteIfExists(journalFileTmp);
		for (Iterator<CacheEntry> i = lruEntries.values().iterator(); i.hasNext(); ) {
			CacheEntry entry = i.next();
			if (entry.current == null) {
				for (int t = 0; t < valueCount; t++) {
					size += entry.lengths[t];
				}
			} else {
				entry.current = null;
				for (int t = 0; t < valueCount; t++) {
					CacheUtil.deleteIfExists(entry.getCleanFile(t));
					CacheUtil.deleteIfExists(entry.getDirtyFile(t));
				}
				i.remove();
			}
		}
	}

	/** Writes a new journal holding only the live entries, in place of the current one. */
	synchronized void rebuildJournal() throws IOException {
		if (journalWriter != null) {
			journalWriter.close();
		}

		Writer writer = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(journalFileTmp), CacheUtil.US_ASCII));
		try {
			writer.write(MAGIC);
			writer.write("\n");
			writer.write(VERSION_1);
			writer.write("\n");
			writer.write(Integer.toString(appVersion));
			writer.write("\n");
			writer.write(Integer.toString(valueCount));
			writer.write("\n");
			writer.write("\n");

			for (CacheEntry entry : lruEntries.values()) {
				if (entry.current != null) {
					writer.write(DIRTY + ' ' + entry.key + '\n');
				} else {
					writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
				}
			}
		} finally {
			writer.close();
		}

		if (journalFile.exists()) {
			renameTo(journalFile, journalFileBackup, true);
		}
		renameTo(journalFileTmp, journalFile, false);
		journalFileBackup.delete();

		journalWriter = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(journalFile, true), CacheUtil.US_ASCII));
	}

	private static void renameTo(File from, File to, boolean deleteDestination) throws IOException {
		if (deleteDestination) {
			CacheUtil.deleteIfExists(to);
		}
		if (!from.renameTo(to)) {
			throw new IOException();
		}
	}

	/**
	 * Returns a snapshot of the entry named key, or null if it does not exist or is not readable
	 * now. A returned entry becomes the most recently used.
	 */
	public synchronized Snapshot get(String key) throws IOException {
		checkNotClosed();
		validateKey(key);
		CacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			return null;
		}
		if (!entry.readable) {
			return null;
		}

		// Open all streams at once, so the snapshot sees one state even if an edit follows.
		InputStream[] ins = new InputStream[valueCount];
		try {
			for (int i = 0; i < valueCount; i++) {
				ins[i] = new FileInputStream(entry.getCleanFile(i));
			}
		} catch (FileNotFoundException e) {
			// A file was deleted by hand.
			for (int i = 0; i < valueCount; i++) {
				if (ins[i] != null) {
					IoUtils.closeQuietly(ins[i]);
				} else {
					break;
				}
			}
			return null;
		}

		redundantOpCount++;
		journalWriter.append(READ + ' ' + key + '\n');
		if (journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}

		return new Snapshot(ins);
	}

	/** Returns an editor for the entry named key, or null if another edit is in progress. */
	public synchronized CacheEditor edit(String key) throws IOException {
		checkNotClosed();
		validateKey(key);
		CacheEntry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new CacheEntry(this, key);
			lruEntries.put(key, entry);
		} else if (entry.current != null) {
			return null;
		}

		CacheEditor editor = new CacheEditor(this, entry);
		entry.current = editor;

		// The DIRTY line is on disk before any file of the edit exists, so a crash leaves a record
		// of the files to clean up.
		journalWriter.write(DIRTY + ' ' + key + '\n');
		journalWriter.flush();
		return editor;
	}

	/** Returns the directory where this cache stores its data. */
	public File getDirectory() {
		return directory;
	}

	/**
	 * Ends the edit of editor: with success its dirty files become the entry's values, otherwise
	 * they are dropped (and a new entry with them).
	 */
	synchronized void only_abort(CacheEditor editor, boolean success) throws IOException {
		CacheEntry entry = editor.entry;
		if (entry.current != editor) {
			throw new IllegalStateException();
		}

		// A new entry must get a value for every index.
		if (success && !entry.readable) {
			for (int i = 0; i < valueCount; i++) {
				if (!editor.written[i]) {
					editor.abort();
					throw new IllegalStateException("Newly created entry didn't create value for index " + i);
				}
				if (!entry.getDirtyFile(i).exists()) {
					editor.abort();
					return;
				}
			}
		}

		for (int i = 0; i < valueCount; i++) {
			File dirty = entry.getDirtyFile(i);
			if (success) {
				if (dirty.exists()) {
					File clean = entry.getCleanFile(i);
					dirty.renameTo(clean);
					long oldLength = entry.lengths[i];
					long newLength = clean.length();
					entry.lengths[i] = newLength;
					size = size - oldLength + newLength;
				}
			} else {
				CacheUtil.deleteIfExists(dirty);
			}
		}

		redundantOpCount++;
		entry.current = null;
		if (entry.readable | success) {
			entry.readable = true;
			journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
		} else {
			lruEntries.remove(entry.key);
			journalWriter.write(REMOVE + ' ' + entry.key + '\n');
		}
		journalWriter.flush();

		if (size > maxSize || journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}
	}

	/**
	 * The journal is rewritten once it holds at least 2000 lines that no longer count, and no
	 * fewer of them than there are live entries.
	 */
	boolean journalRebuildRequired() {
		final int redundantOpCompactThreshold = 2000;
		return redundantOpCount >= redundantOpCompactThreshold
				&& redundantOpCount >= lruEntries.size();
	}

	/**
	 * Drops the entry named key if it exists and is not being edited. Returns true if it was
	 * removed.
	 */
	public synchronized boolean remove(String key) throws IOException {
		checkNotClosed();
		validateKey(key);
		CacheEntry entry = lruEntries.get(key);
		if (entry == null || entry.current != null) {
			return false;
		}

		for (int i = 0; i < valueCount; i++) {
			File file = entry.getCleanFile(i);
			if (file.exists() && !file.delete()) {
				throw new IOException("failed to delete " + file);
			}
			size -= entry.lengths[i];
			entry.lengths[i] = 0;
		}

		redundantOpCount++;
		journalWriter.append(REMOVE + ' ' + key + '\n');
		lruEntries.remove(key);

		if (journalRebuildRequired()) {
			executorService.submit(cleanupCallable);
		}

		return true;
	}

	private void checkNotClosed() {
		if (journalWriter == null) {
			throw new IllegalStateException("cache is closed");
		}
	}

	/** Trims to the maximum size and writes the journal out. */
	public synchronized void flush() throws IOException {
		checkNotClosed();
		trimToSize();
		journalWriter.flush();
	}

	/** Closes this cache, aborting the edits in progress. Stored values remain on disk. */
	public synchronized void close() throws IOException {
		if (journalWriter == null) {
			return; // Already closed.
		}
		for (CacheEntry entry : new ArrayList<CacheEntry>(lruEntries.values())) {
			if (entry.current != null) {
				entry.current.abort();
			}
		}
		trimToSize();
		journalWriter.close();
		journalWriter = null;
	}

	/** Removes least recently used entries until the size is within the maximum. */
	void trimToSize() throws IOException {
		while (size > maxSize) {
			Map.Entry<String, CacheEntry> toEvict = lruEntries.entrySet().iterator().next();
			remove(toEvict.getKey());
		}
	}

	/** Closes the cache and deletes all of its stored values. */
	private void delete() throws IOException {
		close();
		CacheUtil.deleteContents(directory);
	}

	private void validateKey(String key) {
		if (!LEGAL_KEY_PATTERN.matcher(key).matches()) {
			throw new IllegalArgumentException("keys must match regex [a-z0-9_-]{1,64}: \"" + key + "\"");
		}
	}

	/** Reads the whole stream as UTF-8 and closes it. */
	static String inputStreamToString(InputStream in) throws IOException {
		Reader reader = new InputStreamReader(in, CacheUtil.CHARSET);
		try {
			StringWriter writer = new StringWriter();
			char[] buffer = new char[1024];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, count);
			}
			return writer.toString();
		} finally {
			reader.close();
		}
	}
}
