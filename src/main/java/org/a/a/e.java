package org.a.a;

import java.io.IOException;
import java.io.Writer;

/**
 * An object that can write its own JSON text to a stream.
 */
public interface e {
	void a(Writer writer) throws IOException;
}
