package unnamed;

public final class AddHideAppModule_ProvideModuleFactory implements Provider<HideAppPresenter> {

    @Override
    public HideAppPresenter get() {
        return provideModule();
    }

    /**
     * Builds a new HideAppPresenter on every call; nothing is cached.
     */
    public static HideAppPresenter provideModule() {
        return new HideAppPresenter();
    }
}
