// Stand-in for the Facebook SDK's events of one key waiting to be sent (obfuscated name): keeps the events added.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

public class s_2 {
    public final List<e_2> events = new ArrayList<>();

    public void a(e_2 event) {
        events.add(event);
    }
}
