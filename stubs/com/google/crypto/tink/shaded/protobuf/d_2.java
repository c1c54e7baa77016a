// Replacement for the protobuf runtime shaded into Tink (obfuscated name d_2): the registers a decoder step
// leaves its value in (a int, b long, c object).
package com.google.crypto.tink.shaded.protobuf;

public final class d_2 {
    public int a;
    public long b;
    public Object c;
}
