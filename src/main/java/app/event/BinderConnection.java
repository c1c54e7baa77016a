package app.event;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link ServiceConnection} implementation that waits
 * to receive the connected {@link IBinder} from a bound service.
 */
public final class BinderConnection implements ServiceConnection {
    public final int mode;
    /**
     * Capacity 1: only one binder is held. A binder arriving while one is still held is dropped.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
    public final long timeoutMillis;
    /**
     * Shared by both await methods, so only one call of either method succeeds. Any later call
     * throws IllegalStateException.
     */
    public boolean used = false;

    public BinderConnection(long timeoutMillis, int mode) {
        this.mode = mode;
        this.timeoutMillis = timeoutMillis;
    }

    private void bindingDied(ComponentName componentName) {
    }

    private void nullBinding(ComponentName componentName) {
    }

    /**
     * Waits for the binder to be received within the given timeout period.
     *
     * <p>This method must be called only once, or it will throw {@link IllegalStateException}.</p>
     *
     * @return the connected {@link IBinder}, or null if timeout occurs
     * @throws InterruptedException if interrupted while waiting
     */
    public IBinder awaitBinder() throws InterruptedException {
        if (used) {
            throw new IllegalStateException();
        } else {
            used = true;
            // poll returns null if no binder arrives within timeoutMillis.
            return (IBinder) binderQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * An alternative binder retrieval method; does the same as {@link #awaitBinder()}.
     *
     * @return the connected {@link IBinder}, or null if timeout occurs
     * @throws InterruptedException if interrupted while waiting
     */
    public IBinder awaitBinderOnce() throws InterruptedException {
        if (used) {
            throw new IllegalStateException();
        } else {
            used = true;
            return (IBinder) binderQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Every mode value takes the same action here.
        switch (mode) {
            case 0:
                try {
                    // Does not wait: while an earlier binder is still queued (the single await may
                    // have timed out, so nothing takes it), this binder is dropped without notice.
                    binderQueue.offer(iBinder, 0, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                return;

            default:
                try {
                    binderQueue.offer(iBinder, 0, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
