// Stand-in for the Facebook SDK's access token manager (obfuscated name): keeps the current token it is
// handed (c), whether a refresh is running (d), and prints each token set.
package com.facebook;

import java.util.concurrent.atomic.AtomicBoolean;

public class f_2 {
    public static final Companion f = new Companion();

    public volatile AccessToken c;
    public final AtomicBoolean d = new AtomicBoolean();

    public void c(AccessToken token, boolean save) {
        c = token;
        System.out.println("Facebook current access token " + token + (save ? " (saved)" : ""));
    }

    public static final class Companion {
        private f_2 instance;

        public synchronized f_2 getInstance() {
            if (instance == null) {
                instance = new f_2();
            }
            return instance;
        }
    }
}
