// Replacement for the protobuf runtime shaded into Tink (obfuscated name B_2): the charset of string fields.
package com.google.crypto.tink.shaded.protobuf;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class B_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}
