/*
 * Wraps a delegate built from a context and an ad unit id. loadAd and show forward to that
 * delegate, and loadAd passes a value taken from the request rather than the request itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A rewarded ad.
 */
public final class RewardedAd {
    private final com.google.android.gms.internal.ads.Wwwwx delegate;

    /**
     * Creates a new rewarded ad.
     */
    public RewardedAd(Context context, String adUnitId) {
        // Both checks run before the delegate is built, so a null argument fails here with these
        // messages rather than later inside the delegate.
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkNotNull(adUnitId, "adUnitID cannot be null");
        this.delegate = new com.google.android.gms.internal.ads.Wwwwx(context, adUnitId);
    }

    /**
     * Loads an ad for this rewarded ad.
     */
    public final void loadAd(com.google.android.gms.ads.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww adRequest, AdLoadListener adLoadCallback) {
        this.delegate.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(adRequest.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), adLoadCallback);
    }

    /**
     * Shows this rewarded ad.
     */
    public final void show(Activity activity, ShowListener rewardedAdCallback) {
        this.delegate.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, rewardedAdCallback);
    }
}
