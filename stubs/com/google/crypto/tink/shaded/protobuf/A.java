// Replacement for the protobuf runtime shaded into Tink (obfuscated name A): a repeated field's list.
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public interface A extends List<Object> {
}
