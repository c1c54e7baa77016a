// Replacement for the loader library's async task (obfuscated): the loader it runs (y), its started (w) and
// cancelled (v) flags, the result it is handed to post (a), and its status (3 finished).
package b0;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    /** The loader whose background load the task runs. */
    public interface Loader {
        Object onLoadInBackground();

        /** The result of a cancelled task; this loader drops it. */
        default void dispatchOnCancelled(a_2 task, Object data) {
        }

        /** The result of a finished task; this loader drops it. */
        default void dispatchOnLoadComplete(a_2 task, Object data) {
        }
    }

    public final AtomicBoolean w = new AtomicBoolean();
    public final AtomicBoolean v = new AtomicBoolean();
    public final Loader y;
    public volatile Object posted;
    public volatile boolean hasPosted;
    /** 3 once finished. */
    public volatile int status;

    public a_2(Loader loader) {
        this.y = loader;
    }

    public void a(Object result) {
        // Kept only; the library's task posts it to the main thread.
        posted = result;
        hasPosted = true;
    }
}
