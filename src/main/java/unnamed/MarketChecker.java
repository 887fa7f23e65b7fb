package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells whether an app store is installed.
 */
public class MarketChecker {

    public static boolean hasMarketApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
