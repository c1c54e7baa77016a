// Stand-in for a Facebook SDK component (obfuscated name) that the crash shield guards.
package Q1;

public class e_2 {
}
