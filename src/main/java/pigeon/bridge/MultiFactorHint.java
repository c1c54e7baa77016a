package pigeon.bridge;

import java.util.Arrays;
import java.util.List;

/**
 * An enrolled second factor as Dart receives it: display name, enrollment time (seconds), factor id,
 * uid and phone number.
 */
public final class MultiFactorHint {
    public String displayName;
    public double enrollmentTimestamp;
    public String factorId;
    public String uid;
    public String phoneNumber;

    public List<Object> toList() {
        // Dart reads these fields by position, so the order must stay. The time is in seconds, as
        // a double.
        return Arrays.asList(displayName, enrollmentTimestamp, factorId, uid, phoneNumber);
    }
}
