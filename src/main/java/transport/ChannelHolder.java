package transport;

import kotlin.jvm.functions.Function0;

/** A transport callback to run later (RunnableDispatcher kind 24). */
public class ChannelHolder {
    /**
     * Stored as given and not run here.
     */
    public final Function0<?> callback;

    public ChannelHolder(Function0<?> callback) {
        this.callback = callback;
    }
}
