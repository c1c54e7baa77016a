package transport;

/** A transport event handler to fire later (RunnableDispatcher kind 25). */
public class NettyHolder {
    /**
     * Callback the holder fires; it takes nothing and returns nothing.
     */
    public interface Handler {
        void fire();
    }

    public final Handler handler;

    public NettyHolder(Handler handler) {
        this.handler = handler;
    }
}
