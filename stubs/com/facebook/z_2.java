// Stand-in for the Facebook SDK's logging behavior (obfuscated name).
package com.facebook;

public enum z_2 {
    APP_EVENTS
}
