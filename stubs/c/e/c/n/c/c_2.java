package c.e.c.n.c;

import c.e.c.h;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.EnumMap;
import java.util.Map;

/**
 * Adapter for com.google.zxing.qrcode.encoder.Encoder: hands the encoding on to zxing.
 */
public final class c_2 {

    private c_2() {
    }

    public static f a(String contents, c.e.c.n.b.a_2 level, Map<c.e.c.c_2, ?> hints) throws h {
        Map<EncodeHintType, Object> zxingHints = new EnumMap<>(EncodeHintType.class);
        if (hints != null) {
            hints.forEach((hint, value) -> zxingHints.put(EncodeHintType.valueOf(hint.name()), value));
        }
        try {
            return new f(new b_2(Encoder.encode(contents, ErrorCorrectionLevel.valueOf(level.name()), zxingHints).getMatrix()));
        } catch (WriterException e) {
            throw new h(e);
        }
    }
}
