package model;

/**
 * The SDK's server-driven settings. Until the server sends them, the defaults below apply:
 * tracking on, HTTP transport (tcpEnabled 0), 30 s flushes and the built-in retry limits.
 */
public final class AppConfig {
    /**
     * Each field is volatile, so settings replaced from the server are seen on other threads; a
     * reader of several fields may still see old and new values mixed.
     */
    public volatile boolean trackingDisabled;
    public volatile int ruleSwitch;
    public volatile int tcpEnabled;
    public volatile int attributionMode;
    public volatile int attributionRetryLimit;
    public volatile String tcpHost;
    public volatile String tcpReceiverHost;
    public volatile String tcpRuleHost;
    public volatile String tcpGatewayHost;
    public volatile int ruleTimeout;
    public volatile int flushIntervalSeconds;
    public volatile int timeoutSeconds;
    public volatile String reportDomain;
    public volatile String recordLogDomain;
    public volatile String receiverDomain;
    public volatile int recordLogEnabled;
    public volatile int retryLimit;
    public volatile int attributionTimeout;
    public volatile int transportType;
    public volatile int reportTimeout;
    public volatile long oaidTimeoutSeconds;
    public volatile int oaidRetryCount;
}
