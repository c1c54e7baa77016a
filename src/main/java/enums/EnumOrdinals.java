package enums;

/**
 * Int-coded enum constants: a type with n constants has the values 1..n, in declaration order.
 */
public final class EnumOrdinals {

    private EnumOrdinals() {
    }

    /**
     * For count 3 this gives [1, 2, 3]. Count 0 gives an empty array, and a negative count throws
     * NegativeArraySizeException.
     */
    public static int[] constantsOf(int count) {
        int[] constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = i + 1;
        }
        return constants;
    }

    /** Whether an int-coded constant is the one given. */
    public static boolean equal(int constant, int value) {
        return constant == value;
    }

    /** The ordinal (0..n-1) of an int-coded constant. */
    public static int kindOf(int constant) {
        return constant - 1;
    }
}
