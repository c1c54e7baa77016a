package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import listenable.ObservableFuture;

/**
 * A future that its owner completes with a value or a failure.
 */
public class ResolvableSettable<V> extends CompletableFuture<V> implements ObservableFuture<V> {
    public boolean set(V value) {
        // Returns false when already completed; the first outcome wins.
        return complete(value);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // A listener added after completion is handed to the executor at once. The value and the
        // error are not passed to it.
        whenComplete((value, error) -> executor.execute(listener));
    }
}
