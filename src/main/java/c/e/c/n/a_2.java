package c.e.c.n;

import c.e.c.c_2;
import c.e.c.g;
import c.e.c.h;
import c.e.c.j.b_2;

import java.util.Map;

/**
 * Zero width or height is accepted and gives the smallest output that holds the code plus its
 * margins. Only negative sizes are rejected.
 */
public final class a_2 implements g {
    @Override
    public b_2 a(String contents, c.e.c.a_2 format, int width, int height, Map<c_2, ?> hints) throws h {
        b_2 current;
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != c.e.c.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        } else {
            c.e.c.n.b.a_2 errorLevel = c.e.c.n.b.a_2.L;
            int margin = 4;
            if (hints != null) {
                if (hints.containsKey(c_2.ERROR_CORRECTION)) {
                    // The hint's string form must exactly name a level, or valueOf throws
                    // IllegalArgumentException. Without the hint the level stays L.
                    errorLevel = c.e.c.n.b.a_2.valueOf(hints.get(c_2.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(c_2.MARGIN)) {
                    // The margin counts code cells on each side and is doubled below. A
                    // non-numeric hint throws NumberFormatException.
                    margin = Integer.parseInt(hints.get(c_2.MARGIN).toString());
                }
            }
            c.e.c.n.c.b_2 code = c.e.c.n.c.c_2.a(contents, errorLevel, hints).e;
            if (code == null) {
                throw new IllegalStateException();
            }
            int codeWidth = code.b;
            int codeHeight = code.c;
            int doubleMargin = margin << 1;
            int fullWidth = codeWidth + doubleMargin;
            int fullHeight = doubleMargin + codeHeight;
            int outWidth = Math.max(width, fullWidth);
            int outHeight = Math.max(height, fullHeight);
            int scale = Math.min(outWidth / fullWidth, outHeight / fullHeight);
            // The margin is never painted. It is the blank space left over after centering.
            // Example: 21 cells, margin 4, width 200 gives fullWidth 29, scale 6 and offsetX
            // (200-126)/2 = 37, which is at least margin*scale.
            int offsetX = (outWidth - (codeWidth * scale)) / 2;
            int offsetY = (outHeight - (codeHeight * scale)) / 2;
            b_2 output = new b_2(outWidth, outHeight);
            // every set cell becomes a scale x scale block in the output
            int row = 0;
            while (row < codeHeight) {
                int x = offsetX;
                int column = 0;
                while (column < codeWidth) {
                    // Only cells equal to 1 are drawn. All other cells stay blank.
                    if (code.a(column, row) == 1) {
                        current = output;
                        current.a(x, offsetY, scale, scale);
                    } else {
                        current = output;
                    }
                    column++;
                    output = current;
                    x += scale;
                }
                row++;
                offsetY += scale;
            }
            return output;
        }
    }
}
