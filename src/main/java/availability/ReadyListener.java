package availability;

import task.StartupHolder;

/**
 * Waits, for its holder, until the deferred component is there.
 */
public final class ReadyListener {
    public final StartupHolder holder;

    public ReadyListener(StartupHolder holder) {
        // The holder is fixed at construction and never replaced.
        this.holder = holder;
    }
}
