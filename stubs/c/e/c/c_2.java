package c.e.c;

/**
 * Adapter for com.google.zxing.EncodeHintType: the encode hints that the QR writer reads.
 */
public enum c_2 {
    ERROR_CORRECTION,
    MARGIN
}
