// Stands in for an obfuscated class that R8 merged into the ironSource namespace; the code needs only
// its barcode format names (format numbers count from 1).
package com.ironsource;

public final class A {
    private static final String[] FORMATS = {
        "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX", "EAN_8", "EAN_13", "ITF",
        "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E", "UPC_EAN_EXTENSION"
    };

    /** The name of barcode format number format, or null for a number that names none. */
    public static String y(int format) {
        return format >= 1 && format <= FORMATS.length ? FORMATS[format - 1] : null;
    }
}
