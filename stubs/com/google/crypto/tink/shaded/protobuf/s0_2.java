// Replacement for the protobuf runtime shaded into Tink (obfuscated name s0_2): strict UTF-8 decoding.
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public final class s0_2 {
    public static final s0_2 a = new s0_2();

    public String J(byte[] data, int offset, int length) throws InvalidProtocolBufferException {
        ByteString bytes = ByteString.copyFrom(data, offset, length);
        if (!bytes.isValidUtf8()) {
            throw new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
        }
        return bytes.toStringUtf8();
    }
}
