// Stand-in for a Facebook SDK component (obfuscated name) that the crash shield guards.
package I1;

public class a_2 {
}
