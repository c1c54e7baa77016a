package app.tasks;

/** The states of a database stream. */
public enum WorkerState {
    Initial, Starting, Open, Healthy, Error, Backoff
}
