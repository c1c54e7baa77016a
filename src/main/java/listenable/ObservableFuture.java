package listenable;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future whose outcome can be observed once it is done: a listener runs on its executor then.
 */
public interface ObservableFuture<V> extends Future<V> {
    /**
     * Each listener runs on the executor given with it.
     */
    void addListener(Runnable listener, Executor executor);
}
