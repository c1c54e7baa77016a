package app.io;

import java.io.IOException;

/**
 * A sink of bytes written in chunks.
 */
public interface OutputSink {
    /**
     * Writes length bytes from buffer, starting at offset.
     */
    void write(byte[] buffer, int offset, int length) throws IOException;
}
