package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Supplies the activity that builds the component, as its Context and as its Activity.
 */
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Context provideContext() {
        return activity;
    }

    public Activity provideActivity() {
        return activity;
    }
}
