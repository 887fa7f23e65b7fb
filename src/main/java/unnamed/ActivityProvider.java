package unnamed;

import android.app.Activity;

public final class ActivityProvider implements Provider<Activity> {
    private final FragmentModule module;

    public ActivityProvider(FragmentModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        Activity activity = module.provideActivity();
        Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
        return activity;
    }

    public static Provider<Activity> create(FragmentModule module) {
        return new ActivityProvider(module);
    }
}
