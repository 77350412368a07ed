package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad service's reward ad; the ad service is not rebuilt here. A load with a
 * well-formed ad unit id ("ca-app-pub-digits/digits") loads an ad; any other id fails with
 * ERROR_CODE_INVALID_REQUEST. Showing a loaded ad rewards the viewer and closes. Reports come later
 * on the main thread, as the service's do.
 */
public class RewardedVideoAd {

    public boolean paused;

    private final Handler handler;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Only sets the flag; the SDK's pause also pauses the ad.
     */
    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            listener.onRewarded();
            listener.onRewardedVideoAdClosed();
        });
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // Only the id's form decides success here; the SDK asks its servers.
        boolean valid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        handler.post(() -> {
            loaded = valid;
            if (valid) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }
}
