package app.tasks;

import rpc.Status;

/**
 * A database stream as its idle timer sees it (RunnableDispatcher kind 7): an open stream left idle
 * is closed back to Initial with the status handed.
 */
public class DatabaseStream {
    /**
     * Starts Initial; isActive is true only in Open or Healthy, so Starting does not count.
     */
    public DatabaseStreamState state = DatabaseStreamState.Initial;
    public Status closeStatus;

    public boolean isActive() {
        return state == DatabaseStreamState.Open || state == DatabaseStreamState.Healthy;
    }

    /**
     * Sets state and status together, so closeStatus always goes with the latest state.
     */
    public void setState(DatabaseStreamState state, Status status) {
        this.state = state;
        this.closeStatus = status;
    }
}
