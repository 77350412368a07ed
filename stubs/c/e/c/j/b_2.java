package c.e.c.j;

import com.google.zxing.common.BitMatrix;

/**
 * Adapter for com.google.zxing.common.BitMatrix, which it holds in matrix.
 */
public final class b_2 {

    public final BitMatrix matrix;

    public b_2(int width, int height) {
        matrix = new BitMatrix(width, height);
    }

    /** Sets the width x height region whose top-left cell is (left, top). */
    public void a(int left, int top, int width, int height) {
        matrix.setRegion(left, top, width, height);
    }
}
