// Replacement for Crashlytics' entry point (obfuscated name): the one instance (a()) and its core (a).
package s3;

import w3.q_2;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public final q_2 a = new q_2();

    public static b_2 a() {
        return INSTANCE;
    }
}
