/*
 * Holds startup state: an owner plus session and worker fields that are replaced after
 * construction. Because the fields are volatile, a replacement is visible to readers on other
 * threads. The DeferredProvider constructor fills placeholders and registers a ReadyListener. The
 * StartupManager constructor sets only the owner, which StartupCallback casts back to
 * StartupManager.
 */
package task;

import availability.ReadyListener;

import app.defaults.DefaultValue;

import deferred.DeferredProvider;

import placeholders.EmptyValue;

import java.util.ArrayList;

public final class StartupHolder {
    public final Object owner;
    public volatile Object session;
    public volatile Object worker;

    public StartupHolder(DeferredProvider provider) {
        // Session and worker start as placeholder values, and owner here is an empty list.
        EmptyValue emptyValue = new EmptyValue();
        DefaultValue defaultValue = new DefaultValue(26);
        this.session = emptyValue;
        this.owner = new ArrayList();
        this.worker = defaultValue;
        provider.whenReady(new ReadyListener(this));
    }

    public StartupHolder(StartupManager startupManager) {
        // Leaves session and worker null until StartupCallback.onSuccess sets them.
        this.owner = startupManager;
    }
}
