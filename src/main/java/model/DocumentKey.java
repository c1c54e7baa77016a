package model;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/** The key of a document: its path, e.g. "users/alice". Keys sort by path. */
public final class DocumentKey implements Comparable<DocumentKey> {
    /**
     * Shared by all callers; insert never changes it and returns a new set instead.
     */
    public static final KeySet EMPTY_KEY_SET = new KeySet(new TreeSet<>());

    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(DocumentKey other) {
        // Plain string order, so "rooms/a" sorts before "rooms/b".
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey && path.equals(((DocumentKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }

    /** A sorted set of keys that does not change: insert gives a new set. */
    public static final class KeySet implements Iterable<DocumentKey> {
        private final TreeSet<DocumentKey> keys;

        private KeySet(TreeSet<DocumentKey> keys) {
            this.keys = keys;
        }

        public KeySet insert(DocumentKey key) {
            // Every insert copies all the keys; inserting a key already there gives an equal new
            // set.
            TreeSet<DocumentKey> copy = new TreeSet<>(keys);
            copy.add(key);
            return new KeySet(copy);
        }

        @Override
        public Iterator<DocumentKey> iterator() {
            // The view is unmodifiable, so remove on the iterator cannot change the set.
            return Collections.unmodifiableSet(keys).iterator();
        }
    }
}
