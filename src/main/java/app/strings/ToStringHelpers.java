package app.strings;

import app.format.ToStringBuilder;

/** toString helpers. */
public final class ToStringHelpers {
    /**
     * Uses the runtime class's simple name, so a subclass prints its own name; self must not be
     * null.
     */
    public static ToStringBuilder of(Object self) {
        return new ToStringBuilder(self.getClass().getSimpleName());
    }
}
