/*
 * Provider that asks the FragmentModule for a Context on every get() call and rejects a null
 * result instead of passing it on.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider2 implements Provider<Context> {
    private final FragmentModule module;

    public ContextProvider2(FragmentModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        Context context = module.provideContext();
        // Callers of get() rely on receiving a non-null Context.
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    public static Provider<Context> create(FragmentModule module) {
        return new ContextProvider2(module);
    }
}
