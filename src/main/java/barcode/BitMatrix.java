package barcode;

import java.util.BitSet;

/**
 * A barcode image: width x height pixels, each set (black) or not.
 */
public final class BitMatrix {
    public final int width;
    public final int height;
    private final BitSet bits;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        // Row-major: pixel (x, y) is bit y * width + x, and nothing checks x against width.
        this.bits = new BitSet(width * height);
    }

    public boolean get(int x, int y) {
        return bits.get(y * width + x);
    }

    /** Sets every pixel of the rectangle. */
    public void setRegion(int left, int top, int regionWidth, int regionHeight) {
        for (int y = top; y < top + regionHeight; y++) {
            // Each row is one contiguous bit range, from left up to but not including left +
            // regionWidth.
            bits.set(y * width + left, y * width + left + regionWidth);
        }
    }
}
