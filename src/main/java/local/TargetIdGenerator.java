package local;

/** The next target id (a_5); the ids of listen targets are even, from 2. */
public final class TargetIdGenerator {
    public int a_5 = 2;
}
