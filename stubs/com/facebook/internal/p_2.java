// Stand-in for the Facebook SDK's feature manager (obfuscated name): keeps the features handed to it as
// on (ENABLED), records each check and answers the callback from that.
package com.facebook.internal;

import com.facebook.Calls;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class p_2 {
    public static final Set<n_2> ENABLED = new CopyOnWriteArraySet<>();

    private p_2() {
    }

    public static void a(m_2 callback, n_2 feature) {
        Calls.record("p_2.a", feature);
        callback.c(ENABLED.contains(feature));
    }
}
