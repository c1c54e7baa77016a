// Stands in for the Adjust SDK's ActivityHandler: records the enabled flags it is handed.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class ActivityHandler {
    public final List<Boolean> enabledCalls = new ArrayList<>();

    public static void a(ActivityHandler handler, boolean enabled) {
        handler.enabledCalls.add(enabled);
        System.out.println("Adjust ActivityHandler enabled=" + enabled);
    }
}
