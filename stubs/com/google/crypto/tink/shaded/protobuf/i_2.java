// Replacement for the protobuf runtime shaded into Tink (obfuscated name i_2): byte-string values, as
// protobuf-lite's ByteString.
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ByteString;

public final class i_2 {
    public static final ByteString u = ByteString.EMPTY;

    public static ByteString d(int offset, int length, byte[] data) {
        return ByteString.copyFrom(data, offset, length);
    }
}
