/*
 * Runs on the timer's thread and shares tickCount and timer with LaunchActivity; the screen change
 * is posted to the main thread.
 */
package com.keyboard.core.ui;

import com.ralvetix.fontmoji.view.LaunchActivity;

import java.util.TimerTask;

/**
 * Counts the splash's one-second ticks; once the splash has shown for MIN_TICKS seconds it stops
 * the timer and opens the next screen on the main thread.
 */
public class LaunchTimerTask extends TimerTask {

    public static final int MIN_TICKS = 2;

    private final LaunchActivity activity;

    public LaunchTimerTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tickCount++;
        // The first tick makes 1 and the second makes 2, which reaches MIN_TICKS. Cancelling the
        // whole timer keeps later ticks from opening the screen again.
        if (activity.tickCount >= MIN_TICKS) {
            activity.timer.cancel();
            activity.runOnUiThread(activity::openNextScreen);
        }
    }
}
