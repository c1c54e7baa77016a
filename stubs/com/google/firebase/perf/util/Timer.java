// Stands in for Firebase Performance's Timer: a point in time (microseconds) a trace starts or ends at.
package com.google.firebase.perf.util;

public class Timer {
    /** The time, in microseconds. */
    public final long n;

    public Timer(long micros) {
        this.n = micros;
    }

    /** The microseconds from this point to end. */
    public long b(Timer end) {
        return end.n - n;
    }
}
