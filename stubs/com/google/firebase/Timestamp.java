// Replacement for Firebase's Timestamp (com.google.firebase.Timestamp): a point in time as seconds and
// nanoseconds since the epoch, made from a Date.
package com.google.firebase;

import java.util.Date;

public final class Timestamp {
    public final long seconds;
    public final int nanoseconds;

    public Timestamp(Date date) {
        long millis = date.getTime();
        seconds = Math.floorDiv(millis, 1000L);
        nanoseconds = (int) Math.floorMod(millis, 1000L) * 1_000_000;
    }

    @Override
    public String toString() {
        return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")";
    }
}
