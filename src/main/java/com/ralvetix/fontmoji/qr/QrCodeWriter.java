/*
 * Validates the request and reads the error-correction and margin hints. ZXing's encoder then
 * builds the code's cell matrix, which is scaled by one whole factor and centred in an output at
 * least as large as requested. Empty contents, a format other than QR_CODE and a negative size are
 * rejected with IllegalArgumentException before any encoding.
 */
package com.ralvetix.fontmoji.qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Map;

/**
 * Zero width or height is accepted and gives the smallest output that holds the code plus its
 * margins. Only negative sizes are rejected.
 */
public final class QrCodeWriter implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // The four-argument form is the same request with no hints, so level L and margin 4 apply.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        } else {
            ErrorCorrectionLevel errorLevel = ErrorCorrectionLevel.L;
            int margin = 4;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // The hint's string form must exactly name a level, or valueOf throws
                    // IllegalArgumentException. Without the hint the level stays L.
                    errorLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    // The margin counts code cells on each side and is doubled below. A
                    // non-numeric hint throws NumberFormatException.
                    margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }
            ByteMatrix code = Encoder.encode(contents, errorLevel, hints).getMatrix();
            if (code == null) {
                throw new IllegalStateException();
            }
            int codeWidth = code.getWidth();
            int codeHeight = code.getHeight();
            int doubleMargin = margin << 1;
            int fullWidth = codeWidth + doubleMargin;
            int fullHeight = doubleMargin + codeHeight;
            // Raising each side to at least the code plus its margins makes the scale at least 1.
            // With width 0, 21 cells and margin 4, the output is 29 wide at scale 1.
            int outWidth = Math.max(width, fullWidth);
            int outHeight = Math.max(height, fullHeight);
            // Taking the smaller of the two whole-number fits keeps cells square. A 400x200
            // request for a 29-cell code takes scale 6 from the height and leaves the extra width
            // blank.
            int scale = Math.min(outWidth / fullWidth, outHeight / fullHeight);
            // The margin is never painted. It is the blank space left over after centering.
            // Example: 21 cells, margin 4, width 200 gives fullWidth 29, scale 6 and offsetX
            // (200-126)/2 = 37, which is at least margin*scale.
            int offsetX = (outWidth - (codeWidth * scale)) / 2;
            int offsetY = (outHeight - (codeHeight * scale)) / 2;
            BitMatrix output = new BitMatrix(outWidth, outHeight);
            // every set cell becomes a scale x scale block in the output
            int row = 0;
            while (row < codeHeight) {
                // x restarts at the left edge for each row, while offsetY itself advances as the
                // row cursor.
                int x = offsetX;
                int column = 0;
                while (column < codeWidth) {
                    // Only cells equal to 1 are drawn. All other cells stay blank.
                    if (code.get(column, row) == 1) {
                        // For example, with offsetX 37 and scale 6, the cell in column 2 of the
                        // first row fills x 49 to 54 at that row's y.
                        output.setRegion(x, offsetY, scale, scale);
                    }
                    column++;
                    x += scale;
                }
                row++;
                offsetY += scale;
            }
            return output;
        }
    }
}
