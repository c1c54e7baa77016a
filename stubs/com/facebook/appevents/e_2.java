// Stand-in for the Facebook SDK's app event (obfuscated name): keeps its name.
package com.facebook.appevents;

public class e_2 {
    public final String name;

    public e_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
