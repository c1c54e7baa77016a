// Stand-in for Firebase Auth's obfuscated user class (a FirebaseUser): keeps its uid, and prints as it.
package com.google.firebase.auth.internal;

public class zzaf {
    public final String uid;

    public zzaf(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "user " + uid;
    }
}
