// Replacement for Firebase's executors registrar (com.google.firebase.concurrent): its three shared
// scheduled executors (a, b, c), each built on first use, with daemon threads.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsRegistrar {
    public static final Lazy a = new Lazy("a");
    public static final Lazy b = new Lazy("b");
    public static final Lazy c = new Lazy("c");

    /** One executor, built when first asked for. */
    public static final class Lazy {
        private final String name;
        private ScheduledExecutorService executor;

        Lazy(String name) {
            this.name = name;
        }

        public synchronized Object get() {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(task -> {
                    Thread thread = new Thread(task, "Firebase " + name);
                    thread.setDaemon(true);
                    return thread;
                });
            }
            return executor;
        }
    }
}
