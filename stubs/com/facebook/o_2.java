// Stand-in for the Facebook SDK's static configuration holder (obfuscated name): keeps what it is
// handed in field a, which callers only read.
package com.facebook;

public final class o_2 {
    public static volatile Object a;

    private o_2() {
    }
}
