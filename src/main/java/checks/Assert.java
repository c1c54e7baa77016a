package checks;

/** Internal invariants of the database client: a broken one is a bug, reported as an AssertionError. */
public final class Assert {
    private Assert() {
    }

    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            // AssertionError is an Error, so catch blocks for Exception do not hide it.
            throw new AssertionError("INTERNAL ASSERTION FAILED: " + message);
        }
    }
}
