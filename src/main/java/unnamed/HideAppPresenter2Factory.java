package unnamed;

public final class HideAppPresenter2Factory implements Provider<HideAppPresenter2> {

    @Override
    public HideAppPresenter2 get() {
        return create();
    }

    /**
     * Builds a new HideAppPresenter2 on every call; nothing is cached.
     */
    public static HideAppPresenter2 create() {
        return new HideAppPresenter2();
    }
}
