package kr.co.dalraria.global.cache;

import java.io.Closeable;
import java.io.InputStream;

/** The values of one entry as they were when it was read. */
public final class Snapshot implements Closeable {

	private final InputStream[] ins;

	Snapshot(InputStream[] ins) {
		this.ins = ins;
	}

	/** Returns the unbuffered stream with the value for index. */
	public InputStream getInputStream(int index) {
		return ins[index];
	}

	@Override
	public void close() {
		for (InputStream in : ins) {
			IoUtils.closeQuietly(in);
		}
	}
}
