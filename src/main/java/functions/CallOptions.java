package functions;

import firebasecore.CallableOptions;

import java.util.concurrent.TimeUnit;

/** How a function is called: the timeout (70 s unless set) and whether app-check tokens are limited-use. */
public final class CallOptions {
    /**
     * Together with timeUnit this gives 70 seconds, which is 70000 ms for connecting and for
     * reading.
     */
    public long timeout = 70;
    public TimeUnit timeUnit = TimeUnit.SECONDS;
    public final boolean limitedUseAppCheckTokens;

    public CallOptions(CallableOptions options) {
        this.limitedUseAppCheckTokens = options.limitedUseAppCheckTokens;
    }
}
