package buffers;

import java.util.Arrays;

/**
 * A byte queue: bytes are appended at the end and taken from the front; size counts the bytes held.
 */
public final class DataBuffer {
    public long size;
    private byte[] bytes = new byte[0];

    public DataBuffer write(byte[] data) {
        byte[] joined = Arrays.copyOf(bytes, bytes.length + data.length);
        System.arraycopy(data, 0, joined, bytes.length, data.length);
        bytes = joined;
        // size always equals the number of bytes held; it is reset after every write and read.
        size = bytes.length;
        return this;
    }

    /** Moves the first count bytes of source to the end of this buffer. */
    public void write(DataBuffer source, int count) {
        // Takes from source before appending, so source shrinks by count as this buffer grows.
        write(source.read(count));
    }

    /** Takes the first count bytes. */
    public byte[] read(int count) {
        // A count above size throws IllegalArgumentException from copyOfRange and leaves the
        // buffer unchanged; a negative count throws too.
        byte[] head = Arrays.copyOf(bytes, count);
        bytes = Arrays.copyOfRange(bytes, count, bytes.length);
        size = bytes.length;
        return head;
    }
}
