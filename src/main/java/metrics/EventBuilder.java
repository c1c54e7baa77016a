package metrics;

/**
 * One timing of an SDK request: the transport, the host, the DNS lookup time and the total time
 * (negative markers for errors).
 */
public final class EventBuilder {
    public final String transport;
    public final String host;
    /**
     * Times are in milliseconds, as toString prints them; negative values mark errors.
     */
    public final long dnsTime;
    public final long totalTime;

    EventBuilder(String transport, String host, long dnsTime, long totalTime) {
        this.transport = transport;
        this.host = host;
        this.dnsTime = dnsTime;
        this.totalTime = totalTime;
    }

    public static EventBuilder create(String transport, String host, long dnsTime, long totalTime) {
        return new EventBuilder(transport, host, dnsTime, totalTime);
    }

    @Override
    public String toString() {
        // Example: "http host dns 12 ms, total 80 ms".
        return transport + " " + host + " dns " + dnsTime + " ms, total " + totalTime + " ms";
    }
}
