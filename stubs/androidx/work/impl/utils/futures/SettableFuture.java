// Replacement for WorkManager's settable future (obfuscated members): i sets the value, k takes the outcome
// of another future once that one is done.
package androidx.work.impl.utils.futures;

import futures.ResolvableSettable;
import listenable.ObservableFuture;

import java.util.concurrent.ExecutionException;

public final class SettableFuture extends ResolvableSettable<Object> {
    public boolean i(Object result) {
        return set(result);
    }

    public boolean k(ObservableFuture<?> other) {
        other.addListener(() -> {
            try {
                set(other.get());
            } catch (ExecutionException e) {
                setException(e.getCause());
            } catch (Exception e) {
                setException(e);
            }
        }, Runnable::run);
        // Always true; setFuture answers false once already set.
        return true;
    }
}
