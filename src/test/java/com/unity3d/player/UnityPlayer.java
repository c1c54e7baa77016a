package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/** Plays a Unity game's player for the tests: keeps each message the app sends to a game object. */
public class UnityPlayer {
    /**
     * Static and never cleared here, so a reader sees every message sent earlier in the same JVM.
     */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        messages.add(gameObject + "." + method + "(" + payload + ")");
    }
}
