// Replacement for the loader library's async task (obfuscated): the loader it runs (y), its started (w) and
// cancelled (v) flags, and the result it is handed to post (a).
package b0;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    /** The loader whose background load the task runs. */
    public interface Loader {
        Object onLoadInBackground();
    }

    public final AtomicBoolean w = new AtomicBoolean();
    public final AtomicBoolean v = new AtomicBoolean();
    public final Loader y;
    public volatile Object posted;
    public volatile boolean hasPosted;

    public a_2(Loader loader) {
        this.y = loader;
    }

    public void a(Object result) {
        posted = result;
        hasPosted = true;
    }
}
