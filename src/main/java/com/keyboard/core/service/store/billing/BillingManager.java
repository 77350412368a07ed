/*
 * Singleton over the billing client. init must run first, because it creates the client that both
 * store calls use. queryPurchased and purchase each return a Task completed from the client's
 * callback. Both set the shared purchased flag when the product is owned, and isPurchased reads
 * that flag without asking the store.
 */
package com.keyboard.core.service.store.billing;

import android.app.Activity;
import android.content.Context;

import c.a.a.a.BillingClient;
import c.a.a.a.h;

import com.keyboard.core.service.task.Task;

import java.util.List;

/**
 * Whether the app's product is bought, and buying it, through the store's billing client. The
 * cached answer starts unpaid at each start and turns paid only when the store says so.
 */
public class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();

    private BillingClient client;
    private String productId;
    private boolean purchased;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String productId) {
        this.client = new BillingClient(context);
        this.productId = productId;
        // A repeated init drops the known ownership until the store confirms it again.
        this.purchased = false;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /** Asks the store whether the product is owned; the result is true or false, or the task fails. */
    public Task<Boolean> queryPurchased() {
        Task<Boolean> task = new Task<>();
        client.queryPurchases((code, purchases) -> {
            if (code != BillingClient.OK) {
                task.setFailed();
                return;
            }
            // OR-ing keeps the flag true for the rest of the process. If one query finds the
            // product and a later one returns an empty list, the result stays true.
            purchased |= owns(purchases);
            task.setResult(purchased);
        });
        return task;
    }

    /** Runs the store's purchase flow; it succeeds with the purchases only when they hold the product. */
    public Task<List<h>> purchase(Activity activity) {
        Task<List<h>> task = new Task<>();
        client.launchBillingFlow(activity, productId, (code, purchases) -> {
            // An OK code alone is not enough: the purchases must also hold the product id, or the
            // task fails.
            if (code == BillingClient.OK && owns(purchases)) {
                // The flag is set before the task completes, so listeners that call isPurchased
                // already see true.
                purchased = true;
                task.setResult(purchases);
            } else {
                task.setFailed();
            }
        });
        return task;
    }

    private boolean owns(List<h> purchases) {
        for (h purchase : purchases) {
            // Comparing from productId means a purchase with a null sku never matches, and an
            // empty list gives false.
            if (productId.equals(purchase.getSku())) {
                return true;
            }
        }
        return false;
    }
}
