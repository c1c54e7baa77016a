package callable;

import com.google.android.gms.tasks.Task;

import functions.CallOptions;
import functions.FunctionsClient;

import java.net.URL;

/** A callable function of a client, by name or by URL, with its options. */
public final class CallableReference {
    public FunctionsClient functions;
    public String name;
    public URL url;
    public CallOptions options;

    /** flags: how the reference was made (0: by the plugin). */
    public CallableReference(int flags) {
    }

    public Task<Object> call(Object data) {
        // A set name wins over url; with neither set, the URL overload gets null.
        return name != null ? functions.call(name, data, options) : functions.call(url, data, options);
    }
}
