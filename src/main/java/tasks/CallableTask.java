package tasks;

import java.util.concurrent.Callable;

/**
 * Kind 1: runs the callable it wraps and gives back its result.
 */
public final class CallableTask implements Callable<Object> {
    private final Callable<?> callable;
    public final int kind;

    public CallableTask(Callable<?> callable, int kind) {
        this.callable = callable;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        // The kind is not read. call() always delegates and passes the callable's exceptions
        // through.
        return callable.call();
    }
}
