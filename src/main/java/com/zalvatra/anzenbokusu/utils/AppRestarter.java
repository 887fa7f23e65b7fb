package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (BaseActivity registers each one) so that restart can close
 * them all; the caller then opens the first screen again or leaves.
 */
public class AppRestarter {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void register(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void restart() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
