package c.e.c;

import c.e.c.j.b_2;

import java.util.Map;

/**
 * Adapter for com.google.zxing.Writer: writes contents as a barcode into a bit matrix.
 */
public interface g {
    b_2 a(String contents, a_2 format, int width, int height, Map<c_2, ?> hints) throws h;
}
