package transport;

import buffers.DataBuffer;

import java.io.IOException;
import java.io.OutputStream;

/** Writes HTTP/2 DATA frames to an output stream. */
public final class FrameWriter {
    private final OutputStream out;

    public FrameWriter(OutputStream out) {
        this.out = out;
    }

    /** One frame: 24-bit length, type 0 (DATA), flags (1 = END_STREAM), 31-bit stream id, then the bytes. */
    public void data(boolean endOfStream, int streamId, DataBuffer source, int count) {
        try {
            // Nine header bytes. For example, count 300 gives length bytes 0, 1, 44, and masking
            // with 0x7f clears the stream id's top bit.
            out.write(new byte[] {(byte) (count >>> 16), (byte) (count >>> 8), (byte) count, 0,
                    (byte) (endOfStream ? 1 : 0), (byte) (streamId >>> 24 & 0x7f), (byte) (streamId >>> 16),
                    (byte) (streamId >>> 8), (byte) streamId});
            // The payload follows the header, and the header's length field was set from count.
            out.write(source.read(count));
        } catch (IOException e) {
            // Lets the IOException escape unchecked, without wrapping it.
            FrameWriter.<RuntimeException>rethrow(e);
        }
    }

    /** Throws the stream's IOException undeclared, as the callers expect. */
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            FrameWriter.<RuntimeException>rethrow(e);
        }
    }

    /**
     * The cast to E is erased, so any Throwable, including a checked one, is thrown as is.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void rethrow(Throwable e) throws E {
        throw (E) e;
    }
}
