// Stand-in for an AppLovin SDK ad object (obfuscated name): keeps the values handed to it, each under the
// name of the SDK member that reads it; each read is recorded (Calls).
package com.applovin.impl;

import java.util.HashMap;
import java.util.Map;

public class v4_2 {
    public final Map<String, Object> values = new HashMap<>();

    public Object read(String member) {
        Calls.record(member, this);
        return values.get(member);
    }
}
