package app.signals;

/** The value a suspended computation resumes with. */
public final class ResumeSignal {
    /**
     * Final, so the value cannot change after the signal is made.
     */
    public final Object value;

    public ResumeSignal(Object value) {
        this.value = value;
    }
}
