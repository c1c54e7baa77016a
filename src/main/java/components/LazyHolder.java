package components;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The slot of a component that arrives later: empty until the component is set.
 */
public final class LazyHolder {
    /**
     * Atomic so another thread sees the component once set. It holds null until then.
     */
    public final AtomicReference<Object> reference = new AtomicReference<>();
}
