package remote;

/** Whether the device can reach the network. */
public enum Reachability {
    REACHABLE,
    /**
     * NetworkReceiver reports a network that is not yet connected as UNREACHABLE.
     */
    UNREACHABLE
}
