// Stand-in for the Facebook SDK's internal app-events logger (obfuscated name): records each event it is
// asked to log, with its parameters, and prints it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class k_2 {
    /** Each logged event: its name and parameters. */
    public static final List<Object[]> LOGGED = Collections.synchronizedList(new ArrayList<>());

    public k_2(Context context, String applicationId) {
    }

    public void h(Bundle parameters, String eventName) {
        LOGGED.add(new Object[] {eventName, parameters});
        System.out.println("Facebook app event " + eventName + " " + parameters);
    }
}
