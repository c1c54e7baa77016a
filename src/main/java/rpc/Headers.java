package rpc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The headers of a remote call's response, in the order received; names are ASCII. */
public final class Headers {
    public static final Marshaller ASCII_MARSHALLER = value -> new String(value, StandardCharsets.US_ASCII);

    private final List<byte[]> names = new ArrayList<>();
    /**
     * Parallel to names: index i in both lists is one header; repeated headers are all kept.
     */
    private final List<byte[]> values = new ArrayList<>();

    public void put(HeaderKey key, String value) {
        // US-ASCII encoding turns any non-ASCII character into '?'.
        names.add(key.name.getBytes(StandardCharsets.US_ASCII));
        values.add(value.getBytes(StandardCharsets.US_ASCII));
    }

    public int getSize() {
        return names.size();
    }

    public byte[] nameAt(int index) {
        return names.get(index);
    }

    /** The last value of the header (names compared without case), or null. */
    public Object get(HeaderKey key) {
        // Searched from the end, so a repeated header gives its last value.
        for (int i = names.size() - 1; i >= 0; i--) {
            if (new String(names.get(i), StandardCharsets.US_ASCII).equalsIgnoreCase(key.name)) {
                return key.marshaller.parse(values.get(i));
            }
        }
        return null;
    }

    public interface Marshaller {
        Object parse(byte[] value);
    }
}
