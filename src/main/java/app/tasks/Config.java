package app.tasks;

import rpc.Status;

/**
 * A database stream as its idle timer sees it (RunnableDispatcher kind 7): an open stream left idle
 * is closed back to Initial with the status handed.
 */
public class Config {
    public WorkerState state = WorkerState.Initial;
    public Status closeStatus;

    public boolean isActive() {
        return state == WorkerState.Open || state == WorkerState.Healthy;
    }

    public void setState(WorkerState state, Status status) {
        this.state = state;
        this.closeStatus = status;
    }
}
