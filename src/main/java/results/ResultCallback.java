package results;

/** Receives the outcome of a call (null when it has no value). */
public interface ResultCallback {
    void onResult(Object result);
}
