// Stand-in for Crashlytics' on-demand fatal-event job (obfuscated name): records the throwable in the core.
package w3;

public class n_2 implements Runnable {
    private final q_2 core;
    private final Throwable throwable;

    public n_2(q_2 core, Throwable throwable, int unused) {
        this.core = core;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        core.recorded.add(throwable);
    }
}
