// Stand-in for the ad SDK's internal class s2_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import java.util.ArrayList;

public class s2_2 {
    public static void a(ArrayList list) {
        Calls.record("s2_2.a", list);
    }
}
