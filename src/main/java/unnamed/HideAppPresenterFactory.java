package unnamed;

public final class HideAppPresenterFactory implements Provider<HideAppPresenter> {

    @Override
    public HideAppPresenter get() {
        return create();
    }

    /**
     * Builds a new HideAppPresenter on every call; nothing is cached.
     */
    public static HideAppPresenter create() {
        return new HideAppPresenter();
    }
}
