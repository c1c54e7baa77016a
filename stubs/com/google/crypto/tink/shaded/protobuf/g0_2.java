// Replacement for the protobuf runtime shaded into Tink (obfuscated name g0_2): the unknown fields of a
// message, kept as tag and value in arrival order.
package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;
import java.util.List;

public final class g0_2 {
    public final List<Integer> tags = new ArrayList<>();
    public final List<Object> values = new ArrayList<>();

    public static g0_2 c() {
        return new g0_2();
    }

    public void d(int tag, Object value) {
        tags.add(tag);
        values.add(value);
    }
}
