/*
 * Acts only on a successful query that answers true; a failed or false query leaves the screen as
 * it is.
 */
package com.keyboard.core.ui.payment;

import com.keyboard.core.service.task.Task;
import com.ralvetix.fontmoji.view.payment.PaymentActivity;

/**
 * Hears the payment screen's purchase query: an owned product goes on to the setting screen.
 */
public class PurchaseStateListener implements Task.OnCompleteListener<Boolean> {

    private final PaymentActivity activity;

    public PurchaseStateListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // The true answer comes from autoboxing, which yields Boolean.TRUE itself, so this
        // identity check matches it.
        if (task.isSuccessful() && task.result == Boolean.TRUE) {
            PaymentActivity.runOpenSettings(activity);
        }
    }
}
