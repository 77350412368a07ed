/*
 * createRewardedAd needs ModuleManager.init to have run, for its context and ad unit. A caller
 * that wants an ad sets pendingShow and loadingHelper and waits. A load then ends the progress
 * dialog and shows the ad, while a spent round of failures ends the dialog and tells the listener
 * false. Closing an ad starts a new round, so the next ad is loading.
 */
package com.keyboard.core.service.store;

import com.fontmoji.core.module.manager.ModuleManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.keyboard.core.service.loading.LoadingHelper;

/**
 * Loads the reward ad and shows it when a show is pending. A load round tries up to loadLimit
 * times; while loadCount is below loadLimit a round is still going.
 */
public class RewardedAdManager implements RewardedVideoAdListener {

    public interface RewardListener {
        void onRewarded(boolean success);
    }

    public RewardedVideoAd rewardedAd;
    public RewardListener listener;
    public boolean pendingShow;
    public LoadingHelper loadingHelper;
    public int loadCount;
    public int loadLimit = 3;

    public void createRewardedAd() {
        rewardedAd = new RewardedVideoAd(ModuleManager.getInstance().context);
        rewardedAd.setRewardedVideoAdListener(this);
        loadAd();
    }

    /** Starts a new load round. */
    public void loadAd() {
        // Resetting the count gives each round loadLimit tries. With 3, requests 1, 2 and 3 may
        // fail, and no retry follows the third.
        loadCount = 0;
        requestAd();
    }

    private void requestAd() {
        loadCount++;
        rewardedAd.loadAd(ModuleManager.getInstance().config.rewardedAdUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // With no show pending, the loaded ad waits for later.
        if (pendingShow) {
            pendingShow = false;
            loadingHelper.end();
            rewardedAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // When the round is spent and no show is waiting, nothing happens until loadAd starts
        // another round.
        if (loadCount < loadLimit) {
            requestAd();
        } else if (pendingShow) {
            pendingShow = false;
            loadingHelper.end();
            listener.onRewarded(false);
        }
    }

    @Override
    public void onRewarded() {
        if (listener != null) {
            listener.onRewarded(true);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadAd();
    }
}
