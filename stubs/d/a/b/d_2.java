package d.a.b;

import android.content.Context;

/**
 * Stand-in for an unidentified library's start-up call that AppApplication makes. The library is
 * not part of this project; the call does nothing here.
 */
public final class d_2 {

    private d_2() {
    }

    public static void a(Context context) {
    }
}
