package kr.co.dalraria.global.cache;

import java.io.Closeable;

/** Stream helpers of the disk cache. */
final class IoUtils {

	private IoUtils() {
	}

	/** Closes c, if not null, ignoring any exception. */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}
}
