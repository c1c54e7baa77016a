package app.tasks;

/**
 * A task handed to a main-thread Handler; the draw hooks in app.ui post it once.
 */
public interface PostedTask extends Runnable {
}
