// Stand-in for Firebase Auth's obfuscated user class (a FirebaseUser): keeps its uid and the name of its
// app (v), and prints as its uid.
package com.google.firebase.auth.internal;

public class zzaf {
    public final String uid;
    public String v;

    public zzaf(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "user " + uid;
    }
}
