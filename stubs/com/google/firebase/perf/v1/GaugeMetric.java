// Stand-in for Firebase Performance's GaugeMetric message: the session it was measured in (kept as handed).
package com.google.firebase.perf.v1;

public final class GaugeMetric {
    public final String sessionId;

    public GaugeMetric(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "gauge of session " + sessionId;
    }
}
