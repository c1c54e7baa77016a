package perf;

import com.google.firebase.perf.v1.PerfMetric;

/** Told of each performance metric that was logged. */
public interface PerfMetricCallback {
    /**
     * Called once for each logged metric, with that metric.
     */
    void onLogged(PerfMetric metric);
}
