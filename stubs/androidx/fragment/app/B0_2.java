// Stand-in for an AndroidX fragment operation (obfuscated name): the fragment it is about (c).
package androidx.fragment.app;

public class B0_2 {
    public final Fragment c;

    public B0_2(Fragment fragment) {
        this.c = fragment;
    }
}
