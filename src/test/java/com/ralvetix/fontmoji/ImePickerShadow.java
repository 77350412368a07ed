/*
 * A Robolectric shadow that replaces InputMethodManager.showInputMethodPicker in tests configured
 * with it. The static flag outlives each test, so tests clear it before pressing.
 */
package com.ralvetix.fontmoji;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/** Records that the input-method picker was asked for, which the host would show. */
@Implements(InputMethodManager.class)
public class ImePickerShadow extends ShadowInputMethodManager {

    public static boolean shown;

    @Implementation
    protected void showInputMethodPicker() {
        shown = true;
    }
}
