package barcode;

/**
 * The hints a barcode writer reads; MARGIN is the quiet zone on each side, in modules.
 */
public enum EncodeHint {
    /**
     * Counted in modules, not pixels; the EAN-13 writer uses 10 when it is absent.
     */
    MARGIN
}
