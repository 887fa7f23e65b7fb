package unnamed;

public final class SortAppHideModule_ProvideModuleFactory implements Provider<SortAppHidePresenter> {

    @Override
    public SortAppHidePresenter get() {
        return provideModule();
    }

    /**
     * Builds a new SortAppHidePresenter on every call; nothing is cached.
     */
    public static SortAppHidePresenter provideModule() {
        return new SortAppHidePresenter();
    }
}
