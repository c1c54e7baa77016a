// Stands in for Firebase Performance's session manager: keeps the session (and context) it is updated with.
package com.google.firebase.perf.session;

import android.content.Context;

public class SessionManager {
    public PerfSession perfSession;
    public Context context;

    public static void b(SessionManager manager, Context context, PerfSession session) {
        manager.context = context;
        manager.perfSession = session;
    }
}
