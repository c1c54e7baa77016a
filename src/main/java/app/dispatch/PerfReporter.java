package app.dispatch;

import com.google.firebase.perf.v1.PerfMetric;

import delivery.DeliveryContext;
import delivery.DeliveryRuntime;

import perf.PerfMetricCallback;

/** Logs performance metrics: each is sent through the event transport in its context, then its callback is told. */
public final class PerfReporter {
    private final DeliveryContext context;

    public PerfReporter(DeliveryContext context) {
        this.context = context;
    }

    public void logMetric(PerfMetric.Builder builder, PerfMetricCallback callback) {
        PerfMetric metric = builder.build();
        // The one built metric is both sent and handed to the callback; the callback runs only
        // after send returns, and not at all if send throws.
        DeliveryRuntime.getInstance().send(context, metric);
        callback.onLogged(metric);
    }
}
