package com.zalvatra.anzenbokusu.utils;

import unnamed.Logger;

/**
 * MoPub ad unit ids (placeholders, like SplashActivity.getAdmobAppId) and the ad click hook.
 */
public class AdUnitConfig {

    public static String getSdkAdUnitId() {
        return "YOUR_SDK_AD_UNIT_ID";
    }

    public static String getBannerAdUnitId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    public static String getInterstitialAdUnitId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    /**
     * Called when a banner or an interstitial is clicked: logs the click.
     */
    public static void onAdClicked() {
        Logger.d("ad clicked");
    }
}
