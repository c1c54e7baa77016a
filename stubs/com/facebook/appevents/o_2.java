// Stand-in for the Facebook SDK's reason for flushing app events (obfuscated name).
package com.facebook.appevents;

public enum o_2 {
    EVENT_THRESHOLD,
    TIMER
}
