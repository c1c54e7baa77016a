// Stand-in for the Facebook SDK's Graph response (obfuscated name): keeps the body it is handed.
package com.facebook;

public class x_2 {
    public final Object body;

    public x_2(Object body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return String.valueOf(body);
    }
}
