/*
 * Fixed defaults: TaskInitializer copies productId and price into the store part, and
 * RewardedAdManager reads rewardedAdUnitId at each ad request.
 */
package com.fontmoji.core.config;

/**
 * What the modules read at start: the store product that unlocks the app, its listed price, and
 * the reward ad's unit.
 */
public class AppConfig {

    public String productId = "fontmoji_unlock";

    public String price = "$4.99";

    public String rewardedAdUnitId = "ca-app-pub-0000000000000000/0000000000";
}
