// Stand-in for Firebase Performance's PerfMetric message and its builder: keeps the one metric set (a gauge,
// a trace or a network request).
package com.google.firebase.perf.v1;

public final class PerfMetric {
    public final GaugeMetric gaugeMetric;
    public final TraceMetric traceMetric;
    public final NetworkRequestMetric networkRequestMetric;

    private PerfMetric(Builder builder) {
        gaugeMetric = builder.gaugeMetric;
        traceMetric = builder.traceMetric;
        networkRequestMetric = builder.networkRequestMetric;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "PerfMetric{" + (gaugeMetric != null ? gaugeMetric : traceMetric != null ? traceMetric : networkRequestMetric) + "}";
    }

    public static final class Builder {
        private GaugeMetric gaugeMetric;
        private TraceMetric traceMetric;
        private NetworkRequestMetric networkRequestMetric;

        /**
         * Null is kept here; protobuf-generated setters throw NullPointerException on null.
         */
        public Builder setGaugeMetric(GaugeMetric metric) {
            gaugeMetric = metric;
            return this;
        }

        public Builder setTraceMetric(TraceMetric metric) {
            traceMetric = metric;
            return this;
        }

        public Builder setNetworkRequestMetric(NetworkRequestMetric metric) {
            networkRequestMetric = metric;
            return this;
        }

        public PerfMetric build() {
            return new PerfMetric(this);
        }
    }
}
