// Stands in for Google Mobile Ads' MobileAds: the app id and the mute setting go unused, as no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
