// Stand-in for the Facebook SDK's app-event queue (obfuscated name): keeps the events handed to it per
// key (a), its scheduler (b, one daemon thread), the scheduled flush (c, d); a flush (d(reason)) records
// and prints the reason and the events it takes, then empties the queue.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class h {
    public static final EventCollection a = new EventCollection();
    public static final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fb-app-events");
        thread.setDaemon(true);
        return thread;
    });
    public static volatile ScheduledFuture<?> c;
    public static final Runnable d = () -> {
        c = null;
        d(o_2.TIMER);
    };
    /** Each flush: the reason and the number of events it took. */
    public static final List<String> FLUSHES = Collections.synchronizedList(new ArrayList<>());

    private h() {
    }

    public static void d(o_2 reason) {
        int count;
        synchronized (a) {
            count = a.getEventCount();
            a.events.clear();
        }
        FLUSHES.add(reason + " " + count);
        System.out.println("Facebook app events flushed (" + reason + "): " + count);
    }

    public static final class EventCollection {
        final Map<b_2, s_2> events = new HashMap<>();

        public s_2 getEvents(b_2 key) {
            s_2 state = events.get(key);
            if (state == null) {
                state = new s_2();
                events.put(key, state);
            }
            return state;
        }

        public int getEventCount() {
            int count = 0;
            for (s_2 state : events.values()) {
                count += state.events.size();
            }
            return count;
        }
    }
}
