// Stand-in for AndroidX's fragment transition helper (obfuscated name): its transition implementation (a),
// kept as handed.
package androidx.fragment.app;

public class p0_2 {
    public static Object a;
}
