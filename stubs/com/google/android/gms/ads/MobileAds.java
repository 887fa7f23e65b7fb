// Stands in for Google Mobile Ads' MobileAds: records the app id and the mute setting; no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String applicationId;
    private static boolean appMuted;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
