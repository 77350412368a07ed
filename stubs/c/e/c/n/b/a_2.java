package c.e.c.n.b;

/**
 * Adapter for com.google.zxing.qrcode.decoder.ErrorCorrectionLevel: the QR error-correction levels.
 */
public enum a_2 {
    L,
    M,
    Q,
    H
}
