/*
 * Static helpers: two input-method checks against this app's package, and pixel values from the
 * display metrics.
 */
package common.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Whether an input method of this app is among the enabled ones. */
    public static boolean isInputMethodEnabled(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Matching by package means any input method the app declares counts as enabled.
        for (InputMethodInfo info : manager.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** The package of the default input method, or "" when none is set. */
    public static String getDefaultInputMethod(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a flattened component such as package/class. An unset setting, or text
        // without a slash, gives null here and so the empty string.
        ComponentName name = id == null ? null : ComponentName.unflattenFromString(id);
        return name == null ? "" : name.getPackageName();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.625 is 26.25, plus 0.5 gives 26.75, which casts to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // This is the width in pixels for the current orientation, as the display metrics report
        // it.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
