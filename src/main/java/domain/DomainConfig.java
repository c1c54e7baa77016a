package domain;

/**
 * A host's own domains for the SDK's servers: the HTTP receiver and rule domains (ending in '/')
 * and the TCP receiver, rule and gateway hosts.
 */
public final class DomainConfig {
    public final int kind;
    /**
     * Custom domains apply only while this is set. A null receiver domain falls back to the SDK's
     * own.
     */
    public boolean enabled;
    public String receiverDomain;
    public String ruleDomain;
    public String tcpReceiverHost;
    public String tcpRuleHost;
    public String tcpGatewayHost;

    public DomainConfig(int kind) {
        this.kind = kind;
    }
}
