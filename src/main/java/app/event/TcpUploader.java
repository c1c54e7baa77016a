package app.event;

/**
 * Switch for sending events to the TCP receiver; init turns it off when a custom domain gives no
 * TCP receiver host.
 */
public final class TcpUploader {
    public static final TcpUploader instance = new TcpUploader();
    /**
     * Volatile so that a change made by init is seen by the threads that send events.
     */
    public volatile boolean enabled = true;
}
