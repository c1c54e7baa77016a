package listenable;

import java.util.concurrent.Future;

/**
 * A future whose outcome can be observed once it is done.
 */
public interface ObservableFuture<V> extends Future<V> {
}
