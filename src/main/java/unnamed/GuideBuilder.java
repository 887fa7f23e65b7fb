package unnamed;

import android.app.Activity;

/**
 * Starts a {@link Guide} on an activity.
 */
public class GuideBuilder {

    public static Guide with(Activity activity) {
        return new Guide(activity);
    }
}
