package com.zalvatra.anzenbokusu.utils;

public class AdSwitch {

    /**
     * Ads are off for VIP users and once "remove_ads" is set.
     */
    public static boolean isAdEnabled() {
        return !AppUtils.isVipUser() && !PreferenceUtils.getBoolean("remove_ads", false);
    }
}
