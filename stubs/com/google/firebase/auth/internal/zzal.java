// Stands in for Firebase Auth's obfuscated multi-factor resolver: keeps the credential that a
// completed sign-in should carry, the session (u), the app's name (v) and the user (x).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.MultiFactorResolver;

public class zzal extends MultiFactorResolver {
    /** The credential, or null. */
    public Object w;
    public zzam u;
    public String v;
    public zzaf x;
}
