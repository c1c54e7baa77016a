package app.coroutines;

/** The dispatcher a computation resumes on, by name. */
public final class ResumeSource {
    public final String name;

    /**
     * No equals is defined, so two sources with the same name still differ.
     */
    public ResumeSource(String name) {
        this.name = name;
    }
}
