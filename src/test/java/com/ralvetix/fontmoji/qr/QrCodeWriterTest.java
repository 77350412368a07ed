/*
 * Encodes text with the project's QrCodeWriter and decodes the resulting BitMatrix back with
 * ZXing's QRCodeReader, so a pass shows the output is a readable code and not merely the right
 * size. The read helper turns the matrix into pixels for the reader. The tests cover scaling and
 * centring, the default size and margin, the error-correction and margin hints, and the inputs
 * that must be refused.
 */
package com.ralvetix.fontmoji.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class QrCodeWriterTest {

    /**
     * Set cells become opaque black and clear cells opaque white, stored row by row at y * width +
     * x as RGBLuminanceSource expects; a code that cannot be found makes decode throw and fails
     * the test.
     */
    private static String read(BitMatrix matrix) throws Exception {
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        RGBLuminanceSource source = new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void writesAScaledCentredCodeThatReadsBack() throws Exception {
        BitMatrix matrix = new QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 200, null);
        assertEquals(200, matrix.getWidth());
        assertEquals(200, matrix.getHeight());
        assertEquals("hello", read(matrix));
        // 21 cells at scale 6 start at (200 - 126) / 2 = 37; the finder's corner is set.
        assertTrue(matrix.get(37, 37));
        assertFalse(matrix.get(36, 37));

        // A size of 0 asks for the code's own size: 21 cells plus a 4-cell margin on each side
        // gives 21 + 8 = 29, so the finder's corner sits at (4, 4).
        BitMatrix smallest = new QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 0, 0, null);
        assertEquals(29, smallest.getWidth());
        assertTrue(smallest.get(4, 4));

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, "H");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix hinted = new QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 0, 0, hints);
        assertEquals(21 + 2, hinted.getWidth());
        // Margin 1 moves the 21x21 symbol to offset 1 instead of 4, so the loop compares the same
        // cells of both codes; any difference shows the "H" hint changed the encoding.
        int differing = 0;
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                differing += smallest.get(x + 4, y + 4) != hinted.get(x + 1, y + 1) ? 1 : 0;
            }
        }
        assertTrue(differing > 0);
    }

    @Test
    public void refusesEmptyContentsOtherFormatsAndNegativeSizes() {
        // Each call must throw: empty text, a format other than QR_CODE, and a negative width.
        assertThrows(IllegalArgumentException.class, () -> new QrCodeWriter().encode("", BarcodeFormat.QR_CODE, 10, 10, null));
        assertThrows(IllegalArgumentException.class, () -> new QrCodeWriter().encode("hello", BarcodeFormat.AZTEC, 10, 10, null));
        assertThrows(IllegalArgumentException.class, () -> new QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, -1, 10, null));
    }
}
