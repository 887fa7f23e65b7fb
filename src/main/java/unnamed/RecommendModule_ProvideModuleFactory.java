package unnamed;

public final class RecommendModule_ProvideModuleFactory implements Provider<RecommendPresenter> {

    @Override
    public RecommendPresenter get() {
        return provideModule();
    }

    /**
     * Builds a new RecommendPresenter on every call; nothing is cached.
     */
    public static RecommendPresenter provideModule() {
        return new RecommendPresenter();
    }
}
