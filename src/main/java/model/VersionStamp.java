package model;

/** The version of a document in the database (microseconds of its last change); DEFAULT is "no version". */
public final class VersionStamp {
    /**
     * Zero microseconds stands for no version; DocumentState starts with it.
     */
    public static final VersionStamp DEFAULT = new VersionStamp(0);

    public final long micros;

    public VersionStamp(long micros) {
        this.micros = micros;
    }
}
