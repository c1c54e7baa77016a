// Stand-in for Firebase Auth's MultiFactorSession: the session of a second-factor step.
package com.google.firebase.auth;

public abstract class MultiFactorSession {
}
