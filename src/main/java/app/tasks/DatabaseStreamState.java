package app.tasks;

/** The states of a database stream. */
public enum DatabaseStreamState {
    /**
     * isActive counts only Open and Healthy; Starting, Error and Backoff are not active.
     */
    Initial, Starting, Open, Healthy, Error, Backoff
}
