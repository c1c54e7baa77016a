package reports;

/** A crash report entry, by its text. */
public final class ReportEntry {
    /**
     * Set once in the constructor and never changed.
     */
    public final String text;

    public ReportEntry(String text) {
        this.text = text;
    }
}
