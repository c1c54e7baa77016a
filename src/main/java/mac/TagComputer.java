package mac;

import java.security.InvalidAlgorithmParameterException;

/** Computes an authentication tag of a given size over its input. */
public interface TagComputer {
    /**
     * Implementations may reject a tag size with InvalidAlgorithmParameterException, so callers
     * must handle it.
     */
    byte[] computeTag(int tagSize, byte[] input) throws InvalidAlgorithmParameterException;
}
