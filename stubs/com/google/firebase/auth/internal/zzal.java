// Stands in for Firebase Auth's obfuscated multi-factor resolver: keeps the credential that a
// completed sign-in should carry.
package com.google.firebase.auth.internal;

public class zzal {
    /** The credential, or null. */
    public Object w;
}
