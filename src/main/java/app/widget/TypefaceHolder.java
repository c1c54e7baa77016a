package app.widget;

/** A font request and the listener (a TypefaceListener, or null) told when it is ready. */
public final class TypefaceHolder {
    /**
     * May be null, in which case no one is told.
     */
    public final Object listener;

    public TypefaceHolder(Object listener) {
        this.listener = listener;
    }
}
