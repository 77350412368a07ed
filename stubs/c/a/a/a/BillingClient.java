package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's billing client; the store itself is not rebuilt here. It answers as a
 * store where nothing was bought: no purchase is owned and a purchase flow does not go through.
 * Only a test's own call may record a purchase in {@link #owned}; that product is then owned and
 * its purchase flow goes through. Answers come later on the main thread, as the store's do.
 */
public final class BillingClient {

    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;

    /** The purchases the store holds. */
    public static final List<h> owned = new ArrayList<>();

    public interface Listener {
        void onResult(int code, List<h> purchases);
    }

    private final Handler handler;

    public BillingClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void queryPurchases(Listener listener) {
        List<h> purchases = new ArrayList<>(owned);
        handler.post(() -> listener.onResult(OK, purchases));
    }

    public void launchBillingFlow(Activity activity, String productId, Listener listener) {
        List<h> bought = new ArrayList<>();
        for (h purchase : owned) {
            if (purchase.getSku().equals(productId)) {
                bought.add(purchase);
            }
        }
        handler.post(() -> listener.onResult(bought.isEmpty() ? ITEM_UNAVAILABLE : OK, bought));
    }
}
