/*
 * Base screen with three independent helpers: translucent system bars, a click filter shared by
 * every screen through static fields, and navigation-bar facts read from the platform's own
 * resources.
 */
package com.keyboard.core.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class BaseActivity extends Activity {

    /** Clicks on one view closer together than this are dropped. */
    public static final long FAST_CLICK_MILLIS = 500;

    /**
     * These fields are static, so the filter spans all screens. The weak reference lets a closed
     * screen's view be collected, and a cleared reference never equals a live view.
     */
    private static WeakReference<View> lastClickView = new WeakReference<>(null);
    private static long lastClickTime;

    /**
     * Lays the screen out under translucent status and navigation bars. Window flags may change
     * before or after setContentView.
     */
    public void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /** True when this view was clicked less than FAST_CLICK_MILLIS ago. */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Each call records its view and time even when the click is fast. Clicks on A at 0, 400
        // and 800 ms are all fast after the first, but A at 0 and then B at 100 is not.
        boolean fast = lastClickView.get() == view && now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickView = new WeakReference<>(view);
        lastClickTime = now;
        return fast;
    }

    public boolean hasNavigationBar() {
        Resources resources = getResources();
        // getIdentifier gives 0 when the platform has no such resource, which reads as no bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && resources.getBoolean(id);
    }

    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // This gives the configured height whether or not the bar shows, so callers pair it with
        // hasNavigationBar.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
