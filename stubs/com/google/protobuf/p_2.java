// Replacement for the protocol library's byte string (obfuscated name): bytes that do not change, such
// as the stream token the database hands the client.
package com.google.protobuf;

import java.util.Arrays;

public final class p_2 {
    public static final p_2 EMPTY = new p_2(new byte[0]);

    private final byte[] bytes;

    public p_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof p_2 && Arrays.equals(bytes, ((p_2) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
