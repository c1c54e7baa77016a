// Stand-in for the Facebook SDK's Graph request (obfuscated name): keeps what it is made with; sending it
// (d) records and prints it (no Graph server answers here).
package com.facebook;

import android.os.Bundle;

public class u_2 {
    public final AccessToken token;
    public final String path;
    public final Bundle parameters;
    public final y_2 method;
    public final s_2 callback;

    public u_2(AccessToken token, String path, Bundle parameters, y_2 method, s_2 callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public void d() {
        Calls.record("u_2.d", this);
    }

    @Override
    public String toString() {
        return "{Request: " + method + " " + path + "}";
    }
}
