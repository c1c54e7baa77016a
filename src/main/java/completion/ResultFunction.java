package completion;

import futures.FutureBuilder;
import futures.ResolvableSettable;

import java.util.concurrent.CancellationException;

import jobs.DeferredValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 3: the completion handler of a deferred job that completes its future (through the
 * completer): the value, a cancellation, or the failure.
 */
public final class ResultFunction implements Function1<Throwable, Unit> {
    public final int kind;
    private final FutureBuilder completer;
    private final DeferredValue job;

    public ResultFunction(int kind, FutureBuilder completer, DeferredValue job) {
        this.kind = kind;
        this.completer = completer;
        this.job = job;
    }

    @Override
    public Unit invoke(Throwable cause) {
        // Runs once the job finishes. A null cause means it completed normally.
        ResolvableSettable<Object> result = completer.future.delegate;
        if (cause == null) {
            // The completed value is read only on success, when the job has one.
            result.set(job.getCompleted());
        } else if (cause instanceof CancellationException) {
            // Cancellation cancels the future without interrupting, rather than failing it.
            result.cancel(false);
        } else {
            // Any other cause fails the future with that throwable.
            result.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
