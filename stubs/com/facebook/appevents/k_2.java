// Stand-in for the Facebook SDK's internal app-events logger (obfuscated name), as this project's code
// calls it: records each event it is asked to log, with its parameters, and prints it; it also holds the
// anonymous app-device id and the lock it is made under.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class k_2 {
    private static final Object lock = new Object();

    /** The anonymous app-device id, once loaded or made. */
    public static String f;

    /** Each logged event: its name and parameters. */
    public static final List<Object[]> LOGGED = Collections.synchronizedList(new ArrayList<>());

    public k_2(Context context, String applicationId) {
    }

    public static String a() {
        return f;
    }

    /** The lock the id is loaded or made under. */
    public static Object c() {
        return lock;
    }

    /** Logs an event the SDK itself raises (codeless). */
    public void e(Bundle parameters, String eventName) {
        h(parameters, eventName);
    }

    public void h(Bundle parameters, String eventName) {
        LOGGED.add(new Object[] {eventName, parameters});
        System.out.println("Facebook app event " + eventName + " " + parameters);
    }
}
