package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's reward-ad listener: what the reward ad c.e.b.c.f.a.bf reports.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded();

    void onRewardedVideoAdClosed();
}
