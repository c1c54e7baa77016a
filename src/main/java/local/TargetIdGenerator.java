package local;

/** The next target id; the ids of listen targets are even, from 2. */
public final class TargetIdGenerator {
    /**
     * The first id handed out; listen target ids are even.
     */
    public int nextId = 2;
}
