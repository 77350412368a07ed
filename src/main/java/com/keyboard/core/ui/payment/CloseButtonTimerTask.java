/*
 * Runs on a timer thread and counts in the screen's elapsedSeconds field. The reveal goes through
 * the handler, so it runs on that handler's thread.
 */
package com.keyboard.core.ui.payment;

import com.ralvetix.fontmoji.view.payment.PaymentActivity;

import java.util.TimerTask;

/**
 * Counts the payment screen's seconds; after COUNTDOWN_SECONDS it has the screen's handler reveal
 * the close button (what 1).
 */
public class CloseButtonTimerTask extends TimerTask {

    public static final int COUNTDOWN_SECONDS = 3;

    private final PaymentActivity activity;

    public CloseButtonTimerTask(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.elapsedSeconds++;
        // Ticks make 1, 2 and 3. At 3 this task cancels itself, so the message is sent only once.
        if (activity.elapsedSeconds >= COUNTDOWN_SECONDS) {
            cancel();
            activity.handler.sendEmptyMessage(1);
        }
    }
}
