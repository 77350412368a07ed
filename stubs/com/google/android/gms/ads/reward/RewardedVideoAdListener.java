package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's reward-ad listener: what the RewardedVideoAd reports.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    /**
     * Unlike the SDK's listener, onRewarded takes no RewardItem here.
     */
    void onRewarded();

    void onRewardedVideoAdClosed();
}
