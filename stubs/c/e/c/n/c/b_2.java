package c.e.c.n.c;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Adapter for com.google.zxing.qrcode.encoder.ByteMatrix: the encoded code's cells, b wide and c
 * high.
 */
public final class b_2 {

    public final int b;
    public final int c;

    private final ByteMatrix matrix;

    public b_2(ByteMatrix matrix) {
        this.matrix = matrix;
        this.b = matrix.getWidth();
        this.c = matrix.getHeight();
    }

    /** The cell at column x, row y: 1 set, 0 blank. */
    public byte a(int x, int y) {
        return matrix.get(x, y);
    }
}
