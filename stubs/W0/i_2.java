// Replacement for a future-support class (obfuscated name W0.i_2): a type in the decoder base's abstract helpers.
package W0;

public class i_2 {
}
