package unnamed;

/**
 * Builds the safe box file presenter that the safe box screens and the recycler bin share as
 * their helper. Every call makes a new one.
 */
public final class CommonModule {

    private CommonModule() {
    }

    public static SafeBoxFilePresenter provideFilePresenter() {
        return new SafeBoxFilePresenter();
    }
}
