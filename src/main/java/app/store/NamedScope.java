package app.store;

import app.store.core.NameOption;

import kotlin.coroutines.CoroutineContext;

/**
 * A named key-value store of the app, as declared: its file name, what to do with a file that
 * cannot be read, its migrations policy and the coroutine scope its reads and writes run in.
 */
public final class NamedScope {
    public final String name;
    public final NameOption nameOption;
    public final DefaultPolicy policy;
    public final CoroutineContext scope;

    /**
     * All fields are final, so a store's declaration cannot change after it is created.
     */
    public NamedScope(String name, NameOption nameOption, DefaultPolicy policy, CoroutineContext scope) {
        this.name = name;
        this.nameOption = nameOption;
        this.policy = policy;
        this.scope = scope;
    }
}
