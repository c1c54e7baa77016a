package barcode;

import java.util.EnumMap;

/**
 * Draws contents as a barcode of the given format (format numbers count from 1: 8 EAN-13, 15 UPC-A).
 */
public interface BarcodeWriter {
    /**
     * Format numbers count from 1; the EAN-13 writer accepts only 8.
     */
    BitMatrix encodeBarcode(String contents, int format, EnumMap<?, ?> hints);
}
