/*
 * Reads an entire input stream as UTF-8 text and returns it as one string, failing fast on a null
 * stream. Reading goes through a reusable 64K character buffer until end of stream, and any I/O
 * failure is rethrown as an unchecked exception so callers need no checked handling.
 */
package com.valdaria.weme.oauth.org.scribe.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.scribe.utils.Preconditions;

public class StreamUtils {
    private StreamUtils() {
    }

    public static String getStreamContents(InputStream stream) {
        Preconditions.checkNotNull(stream, "Cannot get String from a null object");

        try {
            char[] buffer = new char[65536];
            StringBuilder builder = new StringBuilder();
            // The bytes are always decoded as UTF-8, whatever charset the source actually used.
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            try {
                do {
                    // A zero-length read appends nothing and loops again; only -1 (end of stream)
                    // ends the loop.
                    int read = reader.read(buffer, 0, buffer.length);
                    if(read > 0) {
                        builder.append(buffer, 0, read);
                    }

                    if(read < 0) {
                        break;
                    }
                } while(true);
            } finally {
                // Closing the reader also closes the caller's stream, even when reading fails.
                reader.close();
            }
            return builder.toString();
        } catch (IOException e) {
            throw new IllegalStateException("Error while reading response body", e);
        }
    }
}
