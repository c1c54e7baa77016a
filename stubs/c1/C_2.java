// Replacement for Play Billing's result value (obfuscated): a response code; i = OK, a = billing unavailable,
// TIMEOUT = the service did not answer in time.
package c1;

public final class C_2 {
    public static final C_2 i = new C_2(0);
    public static final C_2 a = new C_2(3);
    public static final C_2 TIMEOUT = new C_2(-3);

    public final int responseCode;

    public C_2(int responseCode) {
        this.responseCode = responseCode;
    }
}
