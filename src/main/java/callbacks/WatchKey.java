package callbacks;

/** Identifies what is watched; the key of the listener entries. */
public final class WatchKey {
}
