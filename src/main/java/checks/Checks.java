package checks;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    /** Fails with the template filled with subject when the condition is false. */
    public static void checkState(Object subject, String template, boolean condition) {
        if (!condition) {
            // The template is only formatted on failure, so passing checks build no string.
            throw new IllegalStateException(String.format(template, subject));
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * The message comes before the condition here, unlike in checkState.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
