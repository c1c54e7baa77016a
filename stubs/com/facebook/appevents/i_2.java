// Stand-in for the Facebook SDK's app-event store (obfuscated name): keeps a copy of the events handed to
// it per key (what would be written to disk) and prints each save; h() answers with the access token it
// is handed (the current one). This project's uploaders and pollers also extend it as their base class
// and use nothing of it.
package com.facebook.appevents;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class i_2 {
    public static final Map<b_2, List<e_2>> SAVED = new ConcurrentHashMap<>();

    public static volatile AccessToken currentToken;

    public static AccessToken h() {
        return currentToken;
    }

    public static void o(b_2 key, s_2 state) {
        SAVED.computeIfAbsent(key, k -> new ArrayList<>()).addAll(state.events);
        System.out.println("Facebook app events saved for " + key + ": " + state.events);
    }
}
