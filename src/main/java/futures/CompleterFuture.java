package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import listenable.ObservableFuture;

/**
 * The future handed out for a result that its completer (FutureBuilder) sets; the outcome is kept in
 * delegate.
 */
public final class CompleterFuture<V> implements ObservableFuture<V> {
    /**
     * Kept so toString can show the completer's tag.
     */
    public final FutureBuilder completer;
    public final ResolvableSettable<V> delegate = new ResolvableSettable<>();

    public CompleterFuture(FutureBuilder completer) {
        this.completer = completer;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Every state query and wait in this class goes to delegate, so the two never disagree.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, java.util.concurrent.Executor executor) {
        // The listener runs on the given executor once delegate completes, whether with a value, a
        // failure or a cancellation.
        delegate.addListener(listener, executor);
    }

    @Override
    public String toString() {
        // Shows the tag, for example CompleterFuture[load].
        return "CompleterFuture[" + completer.tag + "]";
    }
}
