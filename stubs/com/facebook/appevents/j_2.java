// Stand-in for the Facebook SDK's app-event flush behavior (obfuscated name).
package com.facebook.appevents;

public enum j_2 {
    AUTO,
    EXPLICIT_ONLY
}
