// Stand-in for a Facebook SDK registry (obfuscated name): keeps the entries added to it (e) and records
// each time it is asked to apply them (d).
package com.facebook.internal;

import com.facebook.Calls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class v_2 {
    public static final List<Object> e = new CopyOnWriteArrayList<>();

    private v_2() {
    }

    public static void d() {
        Calls.record("v_2.d", e.size());
    }
}
