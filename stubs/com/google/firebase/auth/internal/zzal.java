// Stands in for Firebase Auth's obfuscated multi-factor resolver: keeps the credential that a
// completed sign-in should carry, the session (u), the app's name (v), the user (x) and the enrolled
// second factors (r()).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.MultiFactorResolver;

import java.util.ArrayList;
import java.util.List;

public class zzal extends MultiFactorResolver {
    /** The credential, or null. */
    public Object w;
    public zzam u;
    public String v;
    public zzaf x;
    public final List<MultiFactorInfo> hints = new ArrayList<>();

    public List<MultiFactorInfo> r() {
        return hints;
    }
}
