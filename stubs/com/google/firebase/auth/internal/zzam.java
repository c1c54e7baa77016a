// Stand-in for Firebase Auth's obfuscated multi-factor session: keeps its session id (u).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.MultiFactorSession;

public class zzam extends MultiFactorSession {
    public final String u;

    public zzam(String sessionId) {
        this.u = sessionId;
    }
}
