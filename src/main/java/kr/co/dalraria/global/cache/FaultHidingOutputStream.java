/*
 * Wraps the dirty-file stream from CacheEditor.newOutputStream. Each IOException from write, flush
 * or close only sets hasErrors, and commit then aborts the edit and removes the entry.
 */
package kr.co.dalraria.global.cache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Records I/O failures on the editor instead of throwing them. */
class FaultHidingOutputStream extends FilterOutputStream {

		final CacheEditor editor;

		FaultHidingOutputStream(CacheEditor editor, OutputStream out) {
			super(out);
			this.editor = editor;
		}

		@Override
		public void close() {
			try {
				out.close();
			} catch (IOException e) {
				editor.hasErrors = true;
			}
		}

		@Override
		public void flush() {
			try {
				out.flush();
			} catch (IOException e) {
				editor.hasErrors = true;
			}
		}

		@Override
		public void write(int oneByte) {
			try {
				out.write(oneByte);
			} catch (IOException e) {
				editor.hasErrors = true;
			}
		}

		@Override
		public void write(byte[] buffer, int offset, int length) {
			try {
				out.write(buffer, offset, length);
			} catch (IOException e) {
				editor.hasErrors = true;
			}
		}
	}
