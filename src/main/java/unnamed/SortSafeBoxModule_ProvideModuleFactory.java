package unnamed;

public final class SortSafeBoxModule_ProvideModuleFactory implements Provider<SafeBoxListPresenter> {

    @Override
    public SafeBoxListPresenter get() {
        return provideModule();
    }

    /**
     * Builds a new SafeBoxListPresenter on every call; nothing is cached.
     */
    public static SafeBoxListPresenter provideModule() {
        return new SafeBoxListPresenter();
    }
}
