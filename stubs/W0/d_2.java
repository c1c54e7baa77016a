// Replacement for a future-support class (obfuscated name W0.d_2): a type in the decoder base's abstract helpers.
package W0;

public class d_2 {
}
