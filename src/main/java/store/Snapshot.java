package store;

/** A snapshot handed to a result handler. */
public final class Snapshot {
}
