/*
 * The confirm button starts BillingManager's purchase flow, and when its task completes the shared
 * listener hears the result; cancel only closes the dialog.
 */
package com.keyboard.core.service.store;

import android.app.Activity;
import android.app.AlertDialog;

import app.dialog.NoOpClickListener;

import com.keyboard.core.service.store.billing.BillingManager;
import com.keyboard.core.service.store.billing.Product;
import com.ralvetix.fontmoji.R;

/**
 * The unlock offer shown over a screen. One shared instance; its listener hears whether a purchase
 * made from it went through.
 */
public class PaymentDialog {

    public interface PaymentListener {
        void onPaymentResult(boolean success);
    }

    public static final PaymentDialog instance = new PaymentDialog();

    public PaymentListener listener;

    public void show(Activity activity) {
        // Each "89" in the str_pay text is replaced by the price that TaskInitializer copied into
        // Product.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.str_pay).replace("89", Product.instance.getPrice()))
                .setPositiveButton(R.string.btn_to_do, (dialog, which) -> purchase(activity))
                .setNegativeButton(R.string.btn_cancel, new NoOpClickListener())
                .show();
    }

    private void purchase(Activity activity) {
        // The listener is read when the task completes, so whichever listener is set at that
        // moment hears the result.
        BillingManager.getInstance().purchase(activity).addOnCompleteListener(task -> {
            // A completed task is either successful or failed, so both outcomes reach the
            // listener. True means BillingManager found the product among the purchases.
            if (listener != null && (task.isSuccessful() || task.failed)) {
                listener.onPaymentResult(task.isSuccessful());
            }
        });
    }
}
