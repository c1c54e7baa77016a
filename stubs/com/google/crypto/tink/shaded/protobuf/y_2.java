// Replacement for the protobuf runtime shaded into Tink (obfuscated name y_2): a repeated int32 field's list.
package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;

public class y_2 extends ArrayList<Object> implements A {
    public void addInt(int value) {
        add(value);
    }
}
