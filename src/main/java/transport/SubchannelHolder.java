package transport;

/** A runnable's reference to its subchannel. */
public class SubchannelHolder {
    /**
     * Final, so a holder stays bound to one subchannel.
     */
    public final SubchannelRuntime subchannel;

    public SubchannelHolder(SubchannelRuntime subchannel) {
        this.subchannel = subchannel;
    }
}
