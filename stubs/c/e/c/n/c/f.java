package c.e.c.n.c;

/**
 * Adapter for com.google.zxing.qrcode.encoder.QRCode: an encoded code, whose cells are in e.
 */
public final class f {

    public final b_2 e;

    public f(b_2 e) {
        this.e = e;
    }
}
