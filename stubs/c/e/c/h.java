package c.e.c;

/**
 * Adapter for com.google.zxing.WriterException: the contents can't be encoded.
 */
public class h extends Exception {
    public h(Throwable cause) {
        super(cause);
    }
}
