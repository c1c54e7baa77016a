// Stand-in for Firebase Auth's MultiFactorInfo: keeps what it is made with about an enrolled second factor
// (uid, display name, factor id, enrollment time in seconds, phone number or null).
package com.google.firebase.auth;

public class MultiFactorInfo {
    public final String uid;
    public final String displayName;
    public final String factorId;
    public final long enrollmentTimestamp;
    public final String phoneNumber;

    public MultiFactorInfo(String uid, String displayName, String factorId, long enrollmentTimestamp, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.factorId = factorId;
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.phoneNumber = phoneNumber;
    }
}
