// Stand-in for an AndroidX lifecycle (androidx.lifecycle, obfuscated name): a type handed on.
package androidx.lifecycle;

public class o_2 {
}
