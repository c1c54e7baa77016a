// Stands in for a helper class of the Facebook SDK's app-events package: null and empty checks.
package com.facebook.appevents;

public final class ObjectUtils {
    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
