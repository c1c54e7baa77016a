// Replacement for the protobuf runtime shaded into Tink (obfuscated name d0_2): a message type's schema, which
// makes messages and parses their fields from bytes.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public interface d0_2 {
    Object newInstance();

    void makeImmutable(Object message);

    /** Parses the fields in data[offset, limit) into message. */
    void b(Object message, byte[] data, int offset, int limit, d_2 registers) throws IOException;
}
