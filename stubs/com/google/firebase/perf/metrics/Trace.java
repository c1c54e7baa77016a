// Stands in for Firebase Performance's Trace: keeps what the app hands it (name, start and end,
// counters, subtraces, attributes, sessions) for the code that turns it into a TraceMetric.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trace {
    /** The trace name. */
    public final String w;
    /** Start and end. */
    public Timer D;
    public Timer E;
    /** Counters by name. */
    public final Map<String, Counter> x = new HashMap<>();
    /** Subtraces. */
    public final List<Trace> A_2 = new ArrayList<>();
    public final Map<String, String> attributes = new HashMap<>();
    /** Sessions the trace ran in; also the lock for adding to it. */
    public final List<PerfSession> z = new ArrayList<>();

    public Trace(String name) {
        this.w = name;
    }
}
