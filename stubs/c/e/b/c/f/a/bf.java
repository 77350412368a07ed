package c.e.b.c.f.a;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for the ad service's reward ad; the ad service is not rebuilt here. A load with a
 * well-formed ad unit id ("ca-app-pub-digits/digits") loads an ad; any other id fails with
 * ERROR_INVALID_REQUEST. Showing a loaded ad rewards the viewer and closes. Reports come later on
 * the main thread, as the service's do. a(Context) pauses and b(Context) resumes it.
 */
public class bf {

    public static final int ERROR_INVALID_REQUEST = 1;

    public boolean paused;

    private final Handler handler;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public bf(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void a(Context context) {
        paused = true;
    }

    public void b(Context context) {
        paused = false;
    }

    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            listener.onRewarded();
            listener.onRewardedVideoAdClosed();
        });
    }

    /** Loads an ad for the unit. */
    public void a(String adUnitId, AdRequest request) {
        boolean valid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        handler.post(() -> {
            loaded = valid;
            if (valid) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(ERROR_INVALID_REQUEST);
            }
        });
    }
}
