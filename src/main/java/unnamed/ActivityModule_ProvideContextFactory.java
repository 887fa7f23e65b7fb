package unnamed;

import android.content.Context;

public final class ActivityModule_ProvideContextFactory implements Provider<Context> {
    private final ActivityModule module;

    public ActivityModule_ProvideContextFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ActivityModule_ProvideContextFactory create(ActivityModule module) {
        return new ActivityModule_ProvideContextFactory(module);
    }
}
