// Stand-in for the Facebook SDK's utility (obfuscated name): K runs a task off the main thread (a daemon
// thread) and records it; w gives the hex digest of bytes (null when the algorithm is unknown).
package com.facebook.internal;

import com.facebook.Calls;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class F_2 {
    private F_2() {
    }

    public static String w(String algorithm, byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static void K(Runnable task) {
        Calls.record("F_2.K", task);
        Thread thread = new Thread(task, "fb-background");
        thread.setDaemon(true);
        thread.start();
    }
}
