// Stands in for Firebase Performance's trace Counter: a name and its count.
package com.google.firebase.perf.metrics;

import java.util.concurrent.atomic.AtomicLong;

public class Counter {
    public final String n;
    public final AtomicLong u = new AtomicLong();

    public Counter(String name) {
        this.n = name;
    }
}
