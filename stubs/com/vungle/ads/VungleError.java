// Stand-in for the Vungle SDK's error: keeps the message it is made with.
package com.vungle.ads;

public class VungleError extends Exception {
    public VungleError(String message) {
        super(message);
    }
}
