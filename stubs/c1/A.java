// Replacement for Play Billing's log-entry builder (obfuscated): an entry for a success (b) or a failure (a)
// of an operation.
package c1;

public final class A {
    private A() {
    }

    public static String b(int operation) {
        return "success op=" + operation;
    }

    public static String a(int reason, int operation, C_2 result) {
        return "failure reason=" + reason + " op=" + operation + " response=" + result.responseCode;
    }
}
