package futures;

import java.util.concurrent.CompletableFuture;

import listenable.ObservableFuture;

/**
 * A future that its owner completes with a value or a failure.
 */
public class ResolvableSettable<V> extends CompletableFuture<V> implements ObservableFuture<V> {
    public boolean set(V value) {
        return complete(value);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }
}
