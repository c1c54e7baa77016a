package app.io;

import java.io.IOException;

/**
 * A source of bytes read in chunks.
 */
public interface InputSource {
    /** Reads up to length bytes into buffer at offset; returns the count read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
