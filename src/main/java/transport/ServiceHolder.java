package transport;

/** A runnable's reference to its channel. */
public class ServiceHolder {
    /**
     * Final, so a holder stays bound to one channel.
     */
    public final ChannelRuntime channel;

    public ServiceHolder(ChannelRuntime channel) {
        this.channel = channel;
    }
}
