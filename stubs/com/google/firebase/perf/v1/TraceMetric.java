// Stands in for Firebase Performance's TraceMetric message and its builder: keeps what is set.
package com.google.firebase.perf.v1;

import com.google.firebase.perf.session.PerfSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TraceMetric {
    public final String name;
    public final long startTime;
    public final long duration;
    public final Map<String, Long> counters;
    public final List<TraceMetric> subtraces;
    public final Map<String, String> attributes;
    public final List<PerfSession> sessions;

    private TraceMetric(Builder b) {
        name = b.name;
        startTime = b.startTime;
        duration = b.duration;
        counters = Collections.unmodifiableMap(new LinkedHashMap<>(b.counters));
        subtraces = Collections.unmodifiableList(new ArrayList<>(b.subtraces));
        attributes = Collections.unmodifiableMap(new LinkedHashMap<>(b.attributes));
        sessions = Collections.unmodifiableList(new ArrayList<>(b.sessions));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "TraceMetric{name=" + name + ", startTime=" + startTime + ", duration=" + duration + ", counters="
                + counters + ", subtraces=" + subtraces + ", attributes=" + attributes + ", sessions=" + sessions + "}";
    }

    /**
     * Unlike a protobuf builder, this keeps null names, keys and values rather than throwing
     * NullPointerException.
     */
    public static final class Builder {
        private String name;
        private long startTime;
        private long duration;
        private final Map<String, Long> counters = new LinkedHashMap<>();
        private final List<TraceMetric> subtraces = new ArrayList<>();
        private final Map<String, String> attributes = new LinkedHashMap<>();
        private final List<PerfSession> sessions = new ArrayList<>();

        public Builder setName(String value) {
            name = value;
            return this;
        }

        public Builder setStartTime(long value) {
            startTime = value;
            return this;
        }

        public Builder setDuration(long value) {
            duration = value;
            return this;
        }

        /** Count first, then name, as the caller hands them. */
        public Builder putCounter(long count, String name) {
            counters.put(name, count);
            return this;
        }

        public Builder addSubtrace(TraceMetric value) {
            subtraces.add(value);
            return this;
        }

        public Builder putAllAttributes(Map<String, String> values) {
            attributes.putAll(values);
            return this;
        }

        public Builder addAllSessions(Iterable<? extends PerfSession> values) {
            for (PerfSession session : values) {
                sessions.add(session);
            }
            return this;
        }

        public TraceMetric build() {
            return new TraceMetric(this);
        }
    }
}
