package barcode;

import java.util.EnumMap;

import util.CommonUtils;

/**
 * Mode 0: the EAN-13 writer (format 8). Twelve digits get their check digit appended; thirteen must
 * end in the right one. CommonUtils draws the 95 modules as a 1-D code: 200 pixels high, at least
 * 200 wide, with a quiet zone of margin modules (the MARGIN hint, else 10).
 */
public final class BarcodeEncoder extends CommonUtils {
    // Left-hand odd-parity (L) patterns of the digits, 7 modules each; R is the complement of L and
    // G is R reversed.
    private static final int[] L_PATTERNS = {
        0b0001101, 0b0011001, 0b0010011, 0b0111101, 0b0100011, 0b0110001, 0b0101111, 0b0111011, 0b0110111, 0b0001011
    };
    // The first digit picks L (0) or G (1) for each of the six left-hand digits, highest bit first.
    private static final int[] FIRST_DIGIT_PARITY = {
        0b000000, 0b001011, 0b001101, 0b001110, 0b010011, 0b011001, 0b011100, 0b010101, 0b010110, 0b011010
    };

    public final int mode;

    public BarcodeEncoder(int mode) {
        this.mode = mode;
    }

    @Override
    public BitMatrix encodeBarcode(String contents, int format, EnumMap<?, ?> hints) {
        if (format != 8) {
            // Any other format is refused here, before the drawing code in CommonUtils runs.
            throw new IllegalArgumentException("Can only encode EAN_13, but got " + com.ironsource.A.y(format));
        }
        return super.encodeBarcode(contents, format, hints);
    }

    @Override
    public boolean[] encodeBits(String contents) {
        // Digits are checked first so the checksum and table lookups below can index by charAt -
        // '0'.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) < '0' || contents.charAt(i) > '9') {
                throw new IllegalArgumentException("Input should only contain digits 0-9");
            }
        }
        if (contents.length() == 12) {
            contents += checkDigit(contents);
        } else if (contents.length() != 13) {
            throw new IllegalArgumentException("Requested contents should be 12 or 13 digits long, but got " + contents.length());
        } else if (checkDigit(contents.substring(0, 12)) != contents.charAt(12) - '0') {
            throw new IllegalArgumentException("Contents do not pass checksum");
        }
        // 95 modules: start 3, six left digits of 7, centre 5, six right digits of 7, end 3.
        boolean[] result = new boolean[95];
        int pos = put(result, 0, 0b101, 3);
        // The first digit is not drawn; it only sets the L/G mix of the left half.
        int parity = FIRST_DIGIT_PARITY[contents.charAt(0) - '0'];
        for (int i = 1; i <= 6; i++) {
            int l = L_PATTERNS[contents.charAt(i) - '0'];
            // Bit 5 of the parity goes with the digit at index 1, and bit 0 with the digit at
            // index 6.
            boolean g = ((parity >> (6 - i)) & 1) == 1;
            // ~l & 0x7F keeps the complement to 7 bits, and reversing that gives the G pattern.
            pos = put(result, pos, g ? reverse7(~l & 0x7F) : l, 7);
        }
        pos = put(result, pos, 0b01010, 5);
        for (int i = 7; i <= 12; i++) {
            // Right-hand digits always use R, the 7-bit complement of L.
            pos = put(result, pos, ~L_PATTERNS[contents.charAt(i) - '0'] & 0x7F, 7);
        }
        put(result, pos, 0b101, 3);
        return result;
    }

    /** Weights 1 and 3 alternate from the first digit; the check digit brings the sum to a multiple of 10. */
    private static int checkDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // Example: 590123412345 sums to 83, so the check digit is 7. The outer % 10 turns a sum
        // ending in 0 into 0, not 10.
        return (10 - sum % 10) % 10;
    }

    private static int reverse7(int bits) {
        // Integer.reverse moves the 7 low bits to the top; the unsigned shift by 25 brings them
        // back down.
        return Integer.reverse(bits) >>> 25;
    }

    private static int put(boolean[] target, int pos, int bits, int count) {
        // Writes the count low bits of bits, highest first, and returns the next free position.
        for (int i = count - 1; i >= 0; i--) {
            target[pos++] = ((bits >> i) & 1) == 1;
        }
        return pos;
    }
}
