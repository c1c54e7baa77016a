// Stands in for Firebase Performance's PerfSession: a session id.
package com.google.firebase.perf.session;

import java.util.List;

public class PerfSession {
    public final String id;

    public PerfSession(String id) {
        this.id = id;
    }

    /** The sessions of the list as an array, for a TraceMetric. */
    public static PerfSession[] b(List<PerfSession> sessions) {
        return sessions.toArray(new PerfSession[0]);
    }

    @Override
    public String toString() {
        return id;
    }
}
