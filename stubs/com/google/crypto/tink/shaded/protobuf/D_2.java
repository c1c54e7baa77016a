// Replacement for the protobuf runtime shaded into Tink (obfuscated name D_2): the parse failures, as
// protobuf-lite's InvalidProtocolBufferException.
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.InvalidProtocolBufferException;

public final class D_2 {
    /** A tag of field number zero, or an unknown wire type. */
    public static InvalidProtocolBufferException a() {
        return new InvalidProtocolBufferException("Protocol message contained an invalid tag.");
    }

    /** A length prefix below zero. */
    public static InvalidProtocolBufferException f() {
        return new InvalidProtocolBufferException("Protocol message claimed a negative length.");
    }

    /** A group with no matching end tag. */
    public static InvalidProtocolBufferException g() {
        return new InvalidProtocolBufferException("Protocol message group was not closed.");
    }

    /** A field running past the end of the input. */
    public static InvalidProtocolBufferException h() {
        return new InvalidProtocolBufferException("Protocol message ended in the middle of a field.");
    }
}
