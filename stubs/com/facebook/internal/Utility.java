// Stand-in for the Facebook SDK's Utility: the two helpers its login code calls (a bundle's seconds as a
// date after a base, and the null-or-empty check).
package com.facebook.internal;

import android.os.Bundle;

import java.util.Date;

public final class Utility {
    private Utility() {
    }

    /** The value under key (a number or its text, in seconds) added to base; null when absent or not a number. */
    public static Date getBundleLongAsDate(Bundle bundle, String key, Date base) {
        Object value = bundle == null ? null : bundle.get(key);
        long seconds;
        if (value instanceof Long) {
            seconds = (Long) value;
        } else if (value instanceof String) {
            try {
                seconds = Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        return new Date(base.getTime() + seconds * 1000L);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
