package app.error;

/**
 * Told of an exception.
 */
public interface ExceptionListener {
    /**
     * Takes Exception, not Throwable, so Errors cannot be passed here.
     */
    void onException(Exception e);
}
